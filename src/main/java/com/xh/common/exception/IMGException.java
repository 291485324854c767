/*
 * Checked exception that pairs a short numeric code with the usual detail message, so a catcher
 * can compare getExceptionCode against the public constants instead of parsing text.
 */
package com.xh.common.exception;

/**
 * IMG模块异常处理类
 */
public class IMGException extends Exception{
	
	private static final long serialVersionUID = -3686903460835949378L;

	/**
	 * 没有插入sd卡
	 */
	public static final short NO_SD_CARD = 0x00001;
	
	/**
	 * 文件创建失败
	 */
	public static final short FILE_CREATE_ERROR = 0x0002;
	/**
	 * 未检测到可用的相机app
	 */
	public static final short NO_CAMERA_APP = 0x0003;
	
	/**
	 * 异常代码
	 */
	private short exceptionCode;
	
	public IMGException(short exceptionCode, String detailMessage)
	{
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public short getExceptionCode()
	{
		return exceptionCode;
	}

}
