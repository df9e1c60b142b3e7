/*
 * Callbacks that AdWelcomeView uses to report load results, clicks and countdown end.
 */
package tv.huan.ad.view;

public abstract interface AppStartADListener
{

	public abstract void onLoadSuccess(String type,String url);

	public abstract void onLoadFailure();

	public abstract void onClickAd(String ldpUrl);

	public abstract void onTimeFinish();

	public abstract void onClickButton();
}
