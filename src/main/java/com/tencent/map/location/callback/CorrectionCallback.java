package com.tencent.map.location.callback;

import com.tencent.map.location.model.LocationResult;

public interface CorrectionCallback
{
	/**
	 * 当校正结果到达后，框架会通过此回调将结果返回用户
	 * @param errCode 错误码：
	 * 				  0 = 无错误
	 * 				  2 = 数据错误
	 * @param result 要返回给用户的位置信息
	 */
	public void onCorrected(int errCode, LocationResult result);
}
