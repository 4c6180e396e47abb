/*
 * Declares a callback that receives a changed specification: two activity ids, an amount and two
 * spec entities.
 */
package com.vellatix.haiyitong.ui.InterfaceListener;

import com.vellatix.haiyitong.entity.SpecTemplateChildEntity;

/**
 * @describe 更改规格的监听事件
 */
public interface OnUpdateSpecListener {

    void updateSpec(String merchandiseActivityId,String priceActivityId,String amount,SpecTemplateChildEntity spec1,SpecTemplateChildEntity spec2);
}
