package tv.huan.ad.util;

/**
 * 下载异常的错误码
 * 
 *
 */
public class StatusCode {

	// 广告文件已存在
	public static final String ERROR_FILE_EXIST = "100";
	// URL为空或者非法
	public static final String ERROR_URL = "101";
	// 内存不足，不能下载
	public static final String ERROR_NOMEMORY = "102";
	// 下载异常中断
	public static final String ERROR_DOWNLOAD_INTERRUPT = "103";

}
