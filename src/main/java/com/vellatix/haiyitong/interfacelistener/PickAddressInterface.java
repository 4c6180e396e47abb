/*
 * Address picker callback: confirm passes result text and street list; cancel reports dismissal.
 */
package com.vellatix.haiyitong.interfacelistener;

import com.vellatix.haiyitong.entity.AddressBean;

import java.util.List;

public interface PickAddressInterface {
	void onOkClick(String result, List<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> streetChilds);
	
	void onCancelClick();
}
