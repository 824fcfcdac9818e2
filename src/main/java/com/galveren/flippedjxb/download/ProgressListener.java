package com.galveren.flippedjxb.download;

/**
 * Implemented by callers that want download progress reported as an int.
 */
public interface ProgressListener {
	/**
	 * 下载进度监听接口
	 * 
	 * @param progress
	 *            下载进度
	 */
	public void onProgress(int progress);
}
