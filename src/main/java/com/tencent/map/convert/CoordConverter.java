/*
 * Builds request URLs for the coordinate-conversion and cell-location services from UrlConstants
 * and parses their comma-separated text replies into Coordinate or TimedLocation objects. Each
 * builder appends query parameters to a base URL. Each parser returns null instead of throwing
 * when the reply is malformed.
 */
package com.tencent.map.convert;

import com.tencent.map.location.model.Coordinate;
import com.tencent.map.location.model.TimedLocation;

public class CoordConverter 
{ 
	/**
	 * 生成坐标转换的url
	 * @param srcCoor 要转换坐标的经纬度
	 * @return 返回URL
	 */
	public static String buildConvertUrl(Coordinate srcCoor)
	{
		String url = new String();
		url += UrlConstants.COORD_CONVERT_URL;
		url += "&lo=";
		// Values are appended in Java's default double-to-string form, longitude before latitude.
		url += srcCoor.longitude;
		url += "&la=";
		url += srcCoor.latitude;
		
		return url;
	}
	
	/**
	 * 转换返回的结果为Coordinate格式
	 * @param gpsConvertData 服务器下发的坐标转换结果
	 * @return 坐标对象，如果返回的格式错误，则为null
	 */
	public static Coordinate parseConvertResult(StringBuffer gpsConvertData) 
  {
  	int iPos;
    
    Coordinate coor; 
    
    // The reply is expected as "longitude,latitude"; e.g. "113.9,22.5" splits at index 5 into
    // 113.9 and 22.5.
    iPos = gpsConvertData.indexOf(",");
    if(iPos < 0) 
    {
      coor = null;
    }
    else
    {
      coor = new Coordinate();
      try 
      {
    	  coor.longitude = Double.parseDouble(gpsConvertData.substring(0,iPos));
    	  coor.latitude = Double.parseDouble(gpsConvertData.substring(iPos+1));
      }
      catch (Exception e) 
      {
    	  // Any parse failure, such as empty text on either side of the comma, gives null rather
    	  // than a half-filled Coordinate.
    	  coor = null;
      }
    }
    return coor;
  }
	
	/**
	 * 生成基站定位的url
	 * @param mcc 国家码
	 * @param mnc 网络码
	 * @param lac 位置区码
	 * @param cellID 基站码
	 * 此处不进行合法性健壮检查，之前应该由调用者保证，例如传进0也会生成url
	 * @return 返回URL
	 */
	public static String buildCellUrl(int mcc, int mnc, int lac, int cellID)
	{
		String url = new String();
		url += UrlConstants.CELL_URL;
		url += "&mmc=";
		url += mcc;
		url += "&mnc=";
		url += mnc;
		url += "&lac=";
		url += lac;
		url += "&cid=";
		url += cellID;
		url += "&a=0";
		
		return url;
	}
	
	/**
	 * Parses a cell-location reply in the order latitude, longitude, optional timestamp, which is
	 * the reverse of the conversion reply: "22.5,113.9" gives timestamp 0, while "22.5,113.9,100"
	 * gives timestamp 100. Returns null when there is no comma or any field fails to parse.
	 */
	public static TimedLocation parseCellResult(StringBuffer gpsConvertData) 
  {
  	int iPos, iPosR;
    
    TimedLocation rst; 
    
    iPos = gpsConvertData.indexOf(",");
    iPosR = gpsConvertData.indexOf(",",iPos+1);
    if(iPos < 0) 
    {
    	rst = null;
    }
    else
    {
    	rst = new TimedLocation();
      try 
      {
	      if (iPosR < 0)
	      {
	    	  rst.coordinate.longitude = Double.parseDouble(gpsConvertData.substring(iPos+1));
	    	  rst.coordinate.latitude = Double.parseDouble(gpsConvertData.substring(0,iPos));
	    	  rst.timestamp = 0;
	      }
	      else
	      {
	    	  rst.coordinate.longitude = Double.parseDouble(gpsConvertData.substring(iPos+1, iPosR));
	    	  rst.coordinate.latitude = Double.parseDouble(gpsConvertData.substring(0,iPos));
	    	  // Integer.parseInt rejects values beyond int range, which turns the whole result
	    	  // into null.
	    	  rst.timestamp = Integer.parseInt(gpsConvertData.substring(iPosR + 1));
	      }
      }
      catch (Exception e) 
      {
    	  rst = null;
      }
    }
    return rst;
  }
}
