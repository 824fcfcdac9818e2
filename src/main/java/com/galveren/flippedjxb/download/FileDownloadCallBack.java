/*
 * Request callback for file downloads whose success, failure and onCancelled2 hooks do nothing, so
 * subclasses override only what they need; the tag is passed to the base class and also kept in a
 * field that subclasses read.
 */
package com.galveren.flippedjxb.download;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;

import java.io.File;

/**
 * 功能描述:文件下载请求回调
 */
public class FileDownloadCallBack extends RequestCallBack<File> {
	protected Object tag;

	public FileDownloadCallBack(Object tag) {
		super(tag);
		this.tag = tag;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// 默认不做处理，由子类覆盖
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 默认不做处理，由子类覆盖
	}

	public void onCancelled2() {
		// 默认不做处理，由子类覆盖
	}
}
