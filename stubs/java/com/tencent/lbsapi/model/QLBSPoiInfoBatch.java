// Stand-in for the outside LBS SDK (com.tencent.lbsapi): a batch of nearby places, which only names a callback's type here.
package com.tencent.lbsapi.model;

public class QLBSPoiInfoBatch {
}
