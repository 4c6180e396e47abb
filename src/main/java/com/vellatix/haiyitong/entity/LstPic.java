package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 点赞信息中的一张图片。
 * Only held in ProductPraiseEntity.lstPic; nothing reads its content.
 */
public class LstPic implements Serializable {
	private static final long serialVersionUID = 1L;
}
