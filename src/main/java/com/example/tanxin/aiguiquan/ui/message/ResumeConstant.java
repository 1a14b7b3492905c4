/*
 * Collects string type codes and string keys for resume, recruit and contact-request data in the
 * message package. It inherits the rest from the common.api Constant class, not from the Constant
 * class in this package.
 */
package com.example.tanxin.aiguiquan.ui.message;

public class ResumeConstant extends com.example.tanxin.aiguiquan.common.api.Constant {

    /**
     * Type codes are held as strings, not ints, so a code must be compared with equals, and a
     * numeric value must be converted to a string first.
     */
    public static final String RESUME_TYPE = "240";
    public static final String RECRUIT_TYPE = "250";
    public static final String RESUME_MOKA = "241";
    public static final String RECRUIT_LITE_TYPE="251";
    public static final String RECRUIT_NOTICE_TYPE="252";
    public static final String RECRUIT_ULTMATE_TYPE="253";


    /**
     * Resume and recruit keys share several literal values (createDate, sex, typeName, fullTime),
     * so a map holding both kinds of data under these keys would let one overwrite the other.
     */
    public static final String RESUME_ID = "resume_id";
    public static final String RESUME_TIME = "createDate";
    public static final String RESUME_SEX = "sex";
    public static final String RESUME_TITLE = "resumeTitle";
    public static final String RESUME_OCCCLASS_TYPE = "typeName";
    public static final String RESUME_CITY = "provinceName";
    public static final String RESUME_FULLTIME = "fullTime";
    public static final String RESUME_NAME = "name";
    public static final String RESUME_IMGHEAD = "headPhoto";//头像

    public static final String RECRUIT_MAINPICTURE = "MainPicture";
    public static final String RECRUIT_ID = "recruit_id";
    public static final String RECRUIT_TIME = "createDate";
    public static final String RECRUIT_TITLE = "recruitTitle";
    public static final String RECRUIT_RELEASETYPE = "releaseType";
    public static final String RECRUIT_STARTTIME="startTime";
    public static final String RECRUIT_ENDTIME="endTime";

    public static final String RECRUIT_SEX = "sex";
    public static final String RECRUIT_SALARYTYPE = "salaryType";
    public static final String RECRUIT_IMGDETAIL = "img_bgDetail";//背景
    public static final String RECRUIT_AUTHENTICATION = "authentication";//认证
    public static final String RECRUIT_OCCCLASS_TYPE = "typeName";
    public static final String RECRUIT_FULLTIME = "fullTime";
    public static final String RECRUIT_CONTACT="contact";

    public static final String CHAT_TYPE = "custom_message_type";
    /**
     * 联系方式:
     * <p>
     * 手机
     * 微信
     * Q Q
     * 邮箱
     * 找人才、找工作、已过期（电话联系）
     * 其他联系（站内信）
     */

    public static final String TYPE_REQUEST_PHONE = "210";
    /**
     * Request codes run from 210 to 215 and send codes from 230 to 233. Each request code for
     * phone, WeChat, QQ and email has a send code with the same last digit.
     */
    public static final String TYPE_REQUEST_WECHAT = "211";
    public static final String TYPE_REQUEST_QQ = "212";
    public static final String TYPE_REQUEST_EMAIL = "213";
    public static final String TYPE_REQUEST_RESUME = "214";
    public static final String TYPE_REQUEST_RECRIUT = "215";

    public static final String TYPE_SEND_PHONE = "230";
    public static final String TYPE_SEND_WECHAT = "231";
    public static final String TYPE_SEND_QQ = "232";
    public static final String TYPE_SEND_EMAIL = "233";


    /**
     * This is a key, not a type code, even though it sits after the send codes.
     */
    public static final String RECRUIT_OTHER_CONTACT = "other_contact";

}
