/*
 * Holds one AdDev device description under the field name ad_dev.
 */
package tv.huan.ad.bean;

public class AdClientInfo {

	AdDev ad_dev;

	public AdDev getAd_dev() {
		return ad_dev;
	}

	public void setAd_dev(AdDev ad_dev) {
		this.ad_dev = ad_dev;
	}

}
