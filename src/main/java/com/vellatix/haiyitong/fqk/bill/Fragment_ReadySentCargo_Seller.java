/*
 * Adds nothing to Fragment_All_Seller; all behaviour is inherited unchanged.
 */
package com.vellatix.haiyitong.fqk.bill;

public class Fragment_ReadySentCargo_Seller extends Fragment_All_Seller {

}
