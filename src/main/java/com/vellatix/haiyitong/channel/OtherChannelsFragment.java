/*
 * Same channel list, but billtype 0 shows the add button.
 */
package com.vellatix.haiyitong.channel;

public class OtherChannelsFragment extends OfficialCertificationChannelFragment{


	
	@Override
	protected int billtype() {
		
		return 0;
	}


	
	
}
