/*
 * Limits text typed into a numeric field. Returning null accepts the input, and returning ""
 * rejects it. The filter caps the number of decimal places at digit and, unless isWhole is set,
 * caps the value at digitInteger.
 */
package com.vellatix.haiyitong.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class PointLengthFilter implements InputFilter {
	private int digit = 2;//小数点后保留位数
	/**
	 * Upper limit, parsed as a double on every keystroke; the default constructor leaves it at
	 * 1000 with two decimal places.
	 */
	String digitInteger="1000";
	private boolean isWhole;

	public PointLengthFilter() {

	}

	public PointLengthFilter(int digit,boolean isWhole) {
		this.isWhole=isWhole;
		this.digit = digit;
	}
	public PointLengthFilter(String digitInteger) {
		this.digitInteger = digitInteger;
	}
	public PointLengthFilter(String digitInteger,int digit) {
		this.digitInteger = digitInteger;
		this.digit = digit;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// A second "." is dropped, since the text is parsed as a number on the next keystroke; so is
		// any "." when digit is 0, as no decimal place can be trimmed back below.
		if(".".equals(source.toString())&&(digit==0||dest.toString().contains("."))){
			return "";
		}
		// Deletions and any source that is not all digits (with an optional fraction) are passed
		// through unchanged.
		if("".equals(source.toString())||!isNumeric(source.toString())){
			return null;
		}
		if(source.equals(".")&&dstart==0){
			return "";
		}
		String dValue = dest.toString(); // 原始字符串
		int count=dValue.indexOf(".");
		if(count==0){
			return null;
		}
		String[] splitArray = dValue.split("\\.");
		// With no dot yet, the typed digits are appended before the limit check. For example, dest
		// "999" plus "9" gives 9999 > 1000, so the plain insertion is rejected.
		dValue=(dValue.contains(".")?dValue:(!source.toString().equals("."))? dValue+source.toString():dValue);
		double dold=Double.parseDouble(dValue);
		if(!isWhole&&dold>Double.parseDouble(digitInteger)){
			return dest.subSequence(dstart, dend);
		}
		if (splitArray.length > 1) {
			String dotValue = splitArray[1];
			// With digit 2 and dest "12.34", diff = 2 + 1 - 2 = 1, so a typed "5" after the dot is
			// cut to "".
			int diff = (dotValue.length() + 1) - digit;
			if (diff > 0&&dstart>count) {
				if(digit==2){

				}else if(digit==4){

				}
				return source.subSequence(start, end - diff);
			}
		}
		return null;
	}
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
		return pattern.matcher(str).matches();
	}
}
