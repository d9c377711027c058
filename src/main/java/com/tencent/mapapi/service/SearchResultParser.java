/*
 * Turns the raw response of each finished search request into result objects and reports them to
 * the search's listener, with the task code choosing the listener method. Each branch first
 * reports code 1 if the request failed. Otherwise it decodes the bytes, inflating them first for
 * bus and driving plans, then parses the JSON, checks the info block and copies the fields into
 * POI, bus, taxi-fee or address objects. Any exception along the way becomes code 2 with null. An
 * empty result becomes code 3 in the branches that test for one.
 */
package com.tencent.mapapi.service;

import com.tencent.mapapi.service.businfo.BusLineDetail;
import com.tencent.mapapi.service.businfo.BusLineInfo;
import com.tencent.mapapi.service.businfo.BusStopDetail;
import com.tencent.mapapi.service.businfo.BusStopInfo;
import com.tencent.mapapi.service.routeplan.BusPlan;
import com.tencent.mapapi.service.routeplan.DrivingPlan;
import com.tencent.mapapi.tilecache.BusPlanParser;
import com.tencent.mapapi.tilecache.CoordinateConverter;
import com.tencent.mapapi.tilecache.DrivingPlanParser;
import com.tencent.mapapi.tilecache.RequestTask;
import com.tencent.mapapi.tiles.GeoPoint;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

// Result codes passed to the listener: 0 ok, 1 request failed, 2 bad data, 3 no results.
class SearchResultParser implements RequestTask.ResultCallback {
	final Search search;
	
	SearchResultParser(Search search) {
		this.search = search;
	}

	@Override
	public void handleResult(int taskCode, boolean isResultOK, byte[] data,
			String codingType) {
		
		switch(taskCode) {
		case 6:
		case 11:
			// A failed request is reported as code 1 before the data is touched, and every branch
			// opens with this same check.
			if(!isResultOK) {
				search.resultListener.onGetPoiSearch(1, null);
				break;
			}
			
			ArrayList<PoiInfo> resultArray = new ArrayList<PoiInfo>();
			try {
				// Missing or empty data is turned into an exception so that it takes the same
				// code-2 path as malformed JSON.
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
				String resultString = new String(data, codingType);
				JSONObject jsonTotalObject = new JSONObject(resultString);
				JSONObject jsonInfoObject = jsonTotalObject.getJSONObject("info");
				int resultType = jsonInfoObject.getInt("type");
				// This branch does not call checkResponse. It accepts a response type of 6 or 11
				// for either task code, and a nonzero error field leads to code 2.
				if(jsonInfoObject.getInt("error") != 0) {
					throw new Exception("data error");
				}

				// Any other response type skips the parsing and falls through to a code-0 report
				// with an empty list.
				if(resultType == 6 || resultType == 11) {
					int resultNumber = jsonInfoObject.getInt("rnum");
					
					// An rnum of zero is reported as code 3 with null. The break leaves the
					// switch, so the code-0 call below is skipped.
					if (0 == resultNumber) {
						search.resultListener.onGetPoiSearch(3, null);
						break;
					}
					
					jsonInfoObject.getInt("total");

					JSONObject jsonDetailObject = jsonTotalObject.getJSONObject("detail");
					JSONArray jsonPoiArray = jsonDetailObject.getJSONArray("pois");
					
					// The loop counts to rnum, not to the array's length. If pois holds fewer
					// entries, getJSONObject throws and the whole search reports code 2 with no
					// partial list.
					for(int index  = 0; index < resultNumber; index++) {
						PoiInfo iResultInfo = new PoiInfo();
						JSONObject jsonPOIItem = jsonPoiArray.getJSONObject(index);
						iResultInfo.uid = jsonPOIItem.getString("uid");
						iResultInfo.poiType = jsonPOIItem.getInt("poitype");
						iResultInfo.name = jsonPOIItem.getString("name");
						iResultInfo.addr = jsonPOIItem.getString("addr");
						// The phone is read only for poitype 0, so a missing phone key is
						// tolerated for every other type.
						if(iResultInfo.poiType == 0) {
							iResultInfo.phone = jsonPOIItem.getString("phone");
						}
						iResultInfo.zip = jsonPOIItem.getString("zip");
						iResultInfo.pInfo = jsonPOIItem.getString("pinfo");
						// The distance arrives as a decimal string and is truncated toward zero,
						// so "152.8" becomes "152".
						iResultInfo.dis = String.valueOf((int)Float.parseFloat(jsonPOIItem.getString("dis")));
						
						// Coordinates arrive as decimal strings in x/y form. They are truncated to
						// ints, passed through convertX/convertY and then to degrees, and
						// multiplied by 1E6 into E6 integers, so 39.915 degrees becomes 39915000.
						int tempPointx = (int)Float.parseFloat(jsonPOIItem.getString("pointx"));
						int tempPointy = (int)Float.parseFloat(jsonPOIItem.getString("pointy"));
						int latitudeE6 = (int)(CoordinateConverter.yToLatitude(CoordinateConverter.convertY(tempPointy)) * 1E6);
						int longitudeE6 = (int)(CoordinateConverter.xToLongitude(CoordinateConverter.convertX(tempPointx)) * 1E6);
						iResultInfo.point = new GeoPoint(latitudeE6, longitudeE6);
						
						resultArray.add(iResultInfo);
						
					}
					
				}
				search.resultListener.onGetPoiSearch(0, resultArray);
			} catch(Exception e) {
				search.resultListener.onGetPoiSearch(2, null);
			}
			break;
		
		case 15:
			if (!isResultOK) {
				search.resultListener.onGetBusSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
				// Bus plan payloads are zlib-compressed, so they are inflated here instead of
				// being decoded straight from codingType.
				InflaterInputStream inputStream = new InflaterInputStream(new ByteArrayInputStream(data));
				// The output array grows by exact copies: each chunk allocates a new array of the
				// running total and copies the old bytes followed by the new ones. Reads of 1024
				// and then 300 bytes give arrays of 1024 and then 1324 bytes.
				byte[] resultData = new byte[0];
		        byte[] buffer = new byte[1024];
		        int len, total = 0;
		        try {
		        // The loop ends at the first read that returns no bytes; end of stream returns -1.
		        do {
		        	len = inputStream.read(buffer);
		            if(len > 0) {
		            	total += len;
		     
		                byte[] temp = new byte[total];
		                System.arraycopy(resultData, 0, temp, 0, resultData.length);
		                System.arraycopy(buffer, 0, temp, resultData.length, len);
		                resultData = temp;
		            }
		        } while(len > 0);
		        
		        } finally {
		        	// Closing in finally releases the stream even when inflation fails. The
		        	// exception still reaches the catch and becomes code 2.
		        	inputStream.close();
		        }
		        // The inflated text is always decoded as GBK, and codingType plays no part in this
		        // branch.
		        String resultString = new String(resultData, "GBK");
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
		        List<BusPlan> plans = BusPlanParser.parse(json);
		        // A null from BusPlanParser.parse counts as no plans found and is reported as code
		        // 3.
		        if(plans == null) {
		        	search.resultListener.onGetBusSearch(3, null);
	        		break;
		        }
		        search.resultListener.onGetBusSearch(0, plans);
			} catch (Exception e) {
				search.resultListener.onGetBusSearch(2, null);
			}
			break;

		case 44:
			if (!isResultOK) {
				search.resultListener.onGetDrivingSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
				// Uses the same inflate-and-decode steps as the bus plan branch. Only the parser
				// and the listener method differ, and a null plan means code 3.
				InflaterInputStream inputStream = new InflaterInputStream(new ByteArrayInputStream(data));
				byte[] resultData = new byte[0];
		        byte[] buffer = new byte[1024];
		        int len, total = 0;
		        try {
		        do {
		        	len = inputStream.read(buffer);
		            if(len > 0) {
		            	total += len;
		     
		                byte[] temp = new byte[total];
		                System.arraycopy(resultData, 0, temp, 0, resultData.length);
		                System.arraycopy(buffer, 0, temp, resultData.length, len);
		                resultData = temp;
		            }
		        } while(len > 0);
		        
		        } finally {
		        	inputStream.close();
		        }
		        String resultString = new String(resultData, "GBK");
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
		        DrivingPlan plan = DrivingPlanParser.parse(json);
		        if(plan == null) {
		        	search.resultListener.onGetDrivingSearch(3, null);
	        		break;
		        }
		        search.resultListener.onGetDrivingSearch(0, plan);
			} catch (Exception e) {
				search.resultListener.onGetDrivingSearch(2, null);
			}
			break;
		
		case 16:
			if (!isResultOK) {
				search.resultListener.onGetBusLineSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
		        String resultString = new String(data, codingType);
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);

				JSONObject detail = json.getJSONObject("detail");
				JSONArray pois = detail.getJSONArray("pois");
				List<BusLineInfo> lineInfo = new ArrayList<BusLineInfo>();
				// The loop uses the array's own length, so an empty pois array gives code 0 with
				// an empty list rather than code 3.
				for(int i = 0; i < pois.length(); ++i) {
					JSONObject poi = pois.getJSONObject(i);
					BusLineInfo info = new BusLineInfo();
					info.uid = poi.getString("uid");
					info.name = poi.getString("name");
					
					lineInfo.add(info);
				}
		        search.resultListener.onGetBusLineSearch(0, lineInfo);
			} catch (Exception e) {
				search.resultListener.onGetBusLineSearch(2, null);
			}
			break;

		case 17:
			if (!isResultOK) {
				search.resultListener.onGetBusStopSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
		        String resultString = new String(data, codingType);
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
				JSONObject detail = json.getJSONObject("detail");
				JSONArray pois = detail.getJSONArray("pois");
				List<BusStopInfo> stopInfo = new ArrayList<BusStopInfo>();
				for(int i = 0; i < pois.length(); ++i) {
					JSONObject poi = pois.getJSONObject(i);
					BusStopInfo info = new BusStopInfo();
					info.uid = poi.getString("uid");
					info.type = poi.getInt("poitype");
					info.name = poi.getString("name");
					// Uses the same truncate, convert and E6 scaling as the POI coordinates.
					int x = (int) Float.parseFloat(poi.getString("pointx"));
					int y = (int) Float.parseFloat(poi.getString("pointy"));
					info.point = new GeoPoint((int)(CoordinateConverter.yToLatitude(CoordinateConverter.convertY(y)) * 1E6),
							(int)(CoordinateConverter.xToLongitude(CoordinateConverter.convertX(x)) * 1E6));
					stopInfo.add(info);
				}
		        search.resultListener.onGetBusStopSearch(0, stopInfo);
			} catch (Exception e) {
				search.resultListener.onGetBusStopSearch(2, null);
			}
			break;
			
	   case 18:
			if (!isResultOK) {
				search.resultListener.onGetBusLineDetailSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
		        String resultString = new String(data, codingType);
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
				// The line detail sits under detail.poi. Any missing field, including the times,
				// distance and price, aborts the whole result with code 2.
				JSONObject poi = json.getJSONObject("detail").getJSONObject("poi");
				
				BusLineDetail detail = new BusLineDetail();
				detail.uid = poi.getString("uid");
				detail.name = poi.getString("name");
				detail.startStation = poi.getString("from");
				detail.endStation = poi.getString("to");
				detail.firstTime = poi.getString("stime");
				detail.lastTime = poi.getString("etime");
				detail.distance = poi.getString("dist");
				detail.price = poi.getString("price");
				
				JSONArray stations = poi.getJSONArray("stations");
				// Stations are appended to detail.stops in response order, each with its
				// coordinates converted like a POI's.
				for(int i = 0; i < stations.length(); ++i) {
					JSONObject station = stations.getJSONObject(i);
					BusStopInfo stop = new BusStopInfo();
					stop.uid = station.getString("uid");
					stop.type = station.getInt("poitype");
					stop.name = station.getString("name");
					int x = (int) Float.parseFloat(station.getString("pointx"));
					int y = (int) Float.parseFloat(station.getString("pointy"));
					stop.point = new GeoPoint((int)(CoordinateConverter.yToLatitude(CoordinateConverter.convertY(y)) * 1E6),
							(int)(CoordinateConverter.xToLongitude(CoordinateConverter.convertX(x)) * 1E6));
					detail.stops.add(stop);
				}
				
				// The route shape arrives as a single points string, which
				// BusPlanParser.parsePoints decodes into detail.points.
				BusPlanParser.parsePoints(poi.getString("points"), detail.points);
		        search.resultListener.onGetBusLineDetailSearch(0, detail);
			} catch (Exception e) {
				search.resultListener.onGetBusLineDetailSearch(2, null);
			}
			break;

	   case 19:
			if (!isResultOK) {
				search.resultListener.onGetBusStopDetailSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
		        String resultString = new String(data, codingType);
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
				
				JSONObject poi = json.getJSONObject("detail").getJSONObject("poi");
				BusStopDetail detail = new BusStopDetail();
				detail.uid = poi.getString("uid");
				detail.type = poi.getInt("poitype");
				detail.name = poi.getString("name");
				int x = (int) Float.parseFloat(poi.getString("pointx"));
				int y = (int) Float.parseFloat(poi.getString("pointy"));
				detail.point = new GeoPoint((int)(CoordinateConverter.yToLatitude(CoordinateConverter.convertY(y)) * 1E6),
							(int)(CoordinateConverter.xToLongitude(CoordinateConverter.convertX(x)) * 1E6));
				
				// Each line keeps only its uid and name. An empty lines array still reports the
				// stop with code 0.
				JSONArray lines = poi.getJSONArray("lines");
				for(int i = 0; i < lines.length(); ++i) {
					JSONObject line = lines.getJSONObject(i);
					BusLineInfo lineInfo = new BusLineInfo();
					lineInfo.uid = line.getString("uid");
					lineInfo.name = line.getString("name");
					detail.lines.add(lineInfo);
				}
		        search.resultListener.onGetBusStopDetailSearch(0, detail);
			} catch (Exception e) {
				search.resultListener.onGetBusStopDetailSearch(2, null);
			}
			break;

	   case 33:
			if (!isResultOK) {
				search.resultListener.onGettaxiFeeSearch(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");
				
		        String resultString = new String(data, codingType);
		        JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
				
				JSONArray fees = json.getJSONObject("detail").getJSONArray("fees");
				List<TaxiFeeInfo> feeInfo = new ArrayList<TaxiFeeInfo>();

				for(int i = 0; i < fees.length(); ++i) {
					JSONObject fee = fees.getJSONObject(i);
					TaxiFeeInfo info = new TaxiFeeInfo();
					info.name = fee.getString("name");
					info.time = fee.getString("time");
					// The fee is read as an int, while start_fee and unit_fee are kept as strings.
					info.fee = fee.getInt("fee");
					info.startFee = fee.getString("start_fee");
					info.unitFee = fee.getString("unit_fee");
					
					feeInfo.add(info);
				}
		        search.resultListener.onGettaxiFeeSearch(0, feeInfo);
			} catch (Exception e) {
				search.resultListener.onGettaxiFeeSearch(2, null);
			}
			break;

	   case 46:
			if (!isResultOK) {
				search.resultListener.onGetReverseGeocode(1, null);
				break;
			}
			try {
				if(data == null || data.length == 0)
					throw new Exception("data error");

				String resultString = new String(data, codingType);
				JSONObject json = new JSONObject(resultString);
				this.checkResponse(json, taskCode);
				
				JSONArray addrs = json.getJSONObject("detail").getJSONArray("pois");
				// Only the first address entry is used, and an empty pois array is reported as
				// code 3.
				if(addrs.length() == 0) {
					search.resultListener.onGetReverseGeocode(3, null);
					break;
				}
				JSONObject addr = addrs.getJSONObject(0);
				AddrInfo info = new AddrInfo();
				info.name = addr.getString("name");
				
				int x = (int) Float.parseFloat(addr.getString("pointx"));
				int y = (int) Float.parseFloat(addr.getString("pointy"));
				// The conversion runs in two steps here but matches the one-expression form in the
				// other branches.
				x = CoordinateConverter.convertX(x);
				y = CoordinateConverter.convertY(y);
				info.point = new GeoPoint((int)(CoordinateConverter.yToLatitude(y) * 1E6), (int)(CoordinateConverter.xToLongitude(x) * 1E6));
				JSONArray comps = addr.getJSONArray("comps");
				// Components of the same type overwrite earlier ones, so the last nation,
				// province, city or district in the array wins. Unlisted types are skipped.
				for(int i = 0; i < comps.length(); ++i) {
					JSONObject comp = comps.getJSONObject(i);
					// Component types: 0 nation, 1 province, 2 city, 3 district
					switch(comp.getInt("type")) {
					case 0:
						info.nation = comp.getString("name");
						break;
					case 1:
						info.province = comp.getString("name");
						break;
					case 2:
						info.city = comp.getString("name");
						break;
					case 3:
						info.district = comp.getString("name");
						break;
					default:
						break;
					}
				}
		        search.resultListener.onGetReverseGeocode(0, info);
			} catch (Exception e) {
				search.resultListener.onGetReverseGeocode(2, null);
			}
			break;
			
		// Any other task code produces no listener call at all.
		default:
			break;
		
		}
		
	}

	/**
	 * Throws unless the info block's type equals the task code and its error is 0. For example, a
	 * task-16 response whose type is 17 becomes code 2, and a missing info block also throws from
	 * getJSONObject.
	 */
	private void checkResponse(JSONObject json, int typeCode) throws Exception {
		if(typeCode != json.getJSONObject("info").getInt("type") ||
				json.getJSONObject("info").getInt("error") != 0) {
			throw new Exception("data error");
		}
	}
}
