/*
 * Lists the two kinds of ad content, an image or a video.
 */
package tv.huan.ad.bean;

public  enum AdContentStyle{
  
  IMG,VIDEO;
  
  private AdContentStyle(){
    
  }
}
