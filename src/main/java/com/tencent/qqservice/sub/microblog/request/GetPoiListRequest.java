/*
 * Decodes the getPOIList reply into a MicroblogPoiList stored under "#result". The regionId string
 * becomes the cursor, and the GPS record and the POI list both go through the converter.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.GpsInf;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.List;

/**
 * 获取附近位置列表
 */

public class GetPoiListRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "getPOIList";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
		MicroblogPoiList poi = new MicroblogPoiList();
		poi.cursor = (String) jceResult.get("regionId");
		poi.location = MicroblogConverter.toMicroblogGpsInf((GpsInf) jceResult.get("gpsinf"));
		// lastPos is stored as total, and the POI list is handed to the converter as a raw List.
		poi.total = (Integer) jceResult.get("lastPos");
		poi.pois = MicroblogConverter.toMicroblogPoiInfoList((List) jceResult.get("poiList"));
		msg.extraData.putSerializable("#result", poi);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.getPOIList";
	}

}
