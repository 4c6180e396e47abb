package com.vellatix.haiyitong.adapter;

/**
 * Named only as the type of a field that nothing assigns; it has no members of its own.
 */
public class BillListAdapter {
}
