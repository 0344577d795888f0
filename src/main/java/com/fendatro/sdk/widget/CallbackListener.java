/*
 * Abstract callback that receives a state code and typed data. It also carries a destroyed flag
 * and a result string that callers set and read. destroy() only sets the flag and cancels nothing
 * by itself.
 */
package com.fendatro.sdk.widget;

public abstract class CallbackListener<T> {

	private boolean destroy;

	private String mResult;
	
	public CallbackListener() {
		destroy = false;
	}

	/**
	 * callback接口
	 * @param state 请求状态所返回的状态码
	 * @param data callback中传递过来的数据
	 */
	public abstract void callback(int state, T data);

	public void destroy() {
		destroy = true;
	}

	public String getResult(){
		return mResult;
	}

	public boolean isDestroy() {
		return destroy;
	}

	public void setResult(String result) {
		this.mResult = result;
	}

}
