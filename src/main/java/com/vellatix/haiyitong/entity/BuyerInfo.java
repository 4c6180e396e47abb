/*
 * Holds one buyer's profile as a flat, serializable set of string properties: identity and contact
 * details, location codes paired with their display names, yes/no style flags, order counters, the
 * latest trip route and the buyer's own description. Each field is reached only through a getter
 * and setter pair that returns or stores the value unchanged, with no checks, defaults or derived
 * values, so callers may fill and read it in any order. Every field is null until its setter runs.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class  BuyerInfo implements Serializable {
    /**
     * A fixed serial version keeps streams written by an earlier build readable after fields are
     * added, and a field absent from an older stream is left null when the object is read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Field names start with a capital letter, but the accessors follow JavaBean naming, so bean
     * introspection sees this property as buyerID; names such as QQ, IDNumber and DNA keep their
     * capitals because their first two letters are upper case.
     */
    private String BuyerID;//买家ID
    private String BuyerName;// 买家名称
    private String MemberID;// 会员ID
    private String NickName;// 用户昵称
    private String Email;// 电子邮件
    /**
     * The sex code is a free string; nothing here limits it to the F and M values noted, so any
     * other value passes through untouched.
     */
    private String Sex;// 性别F女 M男
    private String EducationGrade;// 学历等级
    private String EducationGradeName;// 学历等级名称
    private String GraduateInstitutions;// 毕业院校
    private String Nationality;// 国籍
    private String IDNumber;// 身份证
    /**
     * Location is kept as separate code and display-name pairs for country, state and city, so
     * updating a code does not refresh its name and the caller must set both halves.
     */
    private String CountryCode;// 国家
    private String CountryName;// 国家名称
    private String StateCode;// 省份
    private String StateName;// 省份名称
    private String CityCode;// 城市
    private String CityName;// 城市名称
    private String WeiBo;// 微博
    private String FaceBook;// FB
    /**
     * The account and its type are two independent strings; the type is not checked against the
     * account value.
     */
    private String Accounts;// 支付宝
    private String AccountTypes;// 支付方式M手机
    private String QQ;//qq
    private String WeChat;//微信
    private String Slogan;//专属口号


    /**
     * These four flags are strings rather than booleans, so their values are whatever the caller
     * set, and an unset flag reads as null, not false.
     */
    private String IsInAbroad ;//是否出境 是否出国
    private String IsHaveResidence;//是否有住所
    private String IsHaveCreditCard;//是否有信用卡
    private String IsHaveBond;//是否有担保人
    private String AvatarPic;//头像图片
    private String BuyerStatusCode;//买家状态

    /**
     * Counts are kept as text, so callers must parse TotalOrderNum and TotalProductNum themselves
     * and handle null or non-numeric values.
     */
    private String TotalOrderNum;//总共订单数
    private String MyTrip ;//我的行程 没有时 是“”空字符串
    private String IsTouristBuyer;// 是否是买手
    private String TotalProductNum;// 总购多少件
    /**
     * The latest route is held as a code, a name and a country code set one by one; they stay
     * consistent only if the caller writes all three together.
     */
    private String TransportModeCode ;//最近行程线路代码
    private String TransportModeName ;//最近行程线路名称
    private String TransportModeCountryCode;// 最近行程国家编码
    private String KeyCode;

    private String BuyerDesc;//买手简介
    private String PersonalSignature;//买手个人签名
    private String DNA;//买手DNA
    private String Speciality;//擅长
    /**
     * This holds the route promoted by default, while TransportModeCode holds the latest trip's
     * route; nothing here ties the two together.
     */
    private String DefaultTransportModeCode;//主推线路编码


    /**
     * Each accessor below only reads or assigns its matching field; passing null to a setter
     * clears the property.
     */
    public String getQQ() {
        return QQ;
    }

    /**
     * The parameter has exactly the field's name, so the assignment needs this. to reach the
     * field; the setters for IDNumber and DNA do the same.
     */
    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeChat() {
        return WeChat;
    }

    /**
     * Here the parameter starts in lower case, so the bare field name on the left already refers
     * to the field.
     */
    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    public String getSlogan() {
        return Slogan;
    }

    public void setSlogan(String slogan) {
        Slogan = slogan;
    }

    public String getKeyCode() {
        return KeyCode;
    }

    public void setKeyCode(String keyCode) {
        KeyCode = keyCode;
    }

    public String getBuyerID() {
        return BuyerID;
    }

    public void setBuyerID(String buyerID) {
        BuyerID = buyerID;
    }

    public String getBuyerName() {
        return BuyerName;
    }

    public void setBuyerName(String buyerName) {
        BuyerName = buyerName;
    }

    public String getEducationGradeName() {
        return EducationGradeName;
    }

    public void setEducationGradeName(String educationGradeName) {
        EducationGradeName = educationGradeName;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getWeiBo() {
        return WeiBo;
    }

    public void setWeiBo(String weiBo) {
        WeiBo = weiBo;
    }

    public String getFaceBook() {
        return FaceBook;
    }

    public void setFaceBook(String faceBook) {
        FaceBook = faceBook;
    }

    public String getIsInAbroad() {
        return IsInAbroad;
    }

    public void setIsInAbroad(String isInAbroad) {
        IsInAbroad = isInAbroad;
    }

    public String getIsHaveResidence() {
        return IsHaveResidence;
    }

    public void setIsHaveResidence(String isHaveResidence) {
        IsHaveResidence = isHaveResidence;
    }

    public String getIsHaveCreditCard() {
        return IsHaveCreditCard;
    }

    public void setIsHaveCreditCard(String isHaveCreditCard) {
        IsHaveCreditCard = isHaveCreditCard;
    }

    public String getIsHaveBond() {
        return IsHaveBond;
    }

    public void setIsHaveBond(String isHaveBond) {
        IsHaveBond = isHaveBond;
    }

    public String getAvatarPic() {
        return AvatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        AvatarPic = avatarPic;
    }

    public String getBuyerStatusCode() {
        return BuyerStatusCode;
    }

    public void setBuyerStatusCode(String buyerStatusCode) {
        BuyerStatusCode = buyerStatusCode;
    }

    public String getTotalOrderNum() {
        return TotalOrderNum;
    }

    public void setTotalOrderNum(String totalOrderNum) {
        TotalOrderNum = totalOrderNum;
    }

    /**
     * Returns the trip exactly as stored, so an absent trip comes back as an empty string only if
     * that is what was set; otherwise it can still be null.
     */
    public String getMyTrip() {
        return MyTrip;
    }

    public void setMyTrip(String myTrip) {
        MyTrip = myTrip;
    }

    public String getIsTouristBuyer() {
        return IsTouristBuyer;
    }

    public void setIsTouristBuyer(String isTouristBuyer) {
        IsTouristBuyer = isTouristBuyer;
    }

    public String getTotalProductNum() {
        return TotalProductNum;
    }

    public void setTotalProductNum(String totalProductNum) {
        TotalProductNum = totalProductNum;
    }

    public String getTransportModeCode() {
        return TransportModeCode;
    }

    public void setTransportModeCode(String transportModeCode) {
        TransportModeCode = transportModeCode;
    }

    public String getTransportModeName() {
        return TransportModeName;
    }

    public void setTransportModeName(String transportModeName) {
        TransportModeName = transportModeName;
    }

    public String getTransportModeCountryCode() {
        return TransportModeCountryCode;
    }

    public void setTransportModeCountryCode(String transportModeCountryCode) {
        TransportModeCountryCode = transportModeCountryCode;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getEducationGrade() {
        return EducationGrade;
    }

    public void setEducationGrade(String educationGrade) {
        EducationGrade = educationGrade;
    }

    public String getGraduateInstitutions() {
        return GraduateInstitutions;
    }

    public void setGraduateInstitutions(String graduateInstitutions) {
        GraduateInstitutions = graduateInstitutions;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getAccounts() {
        return Accounts;
    }

    public void setAccounts(String accounts) {
        Accounts = accounts;
    }

    public String getAccountTypes() {
        return AccountTypes;
    }

    public void setAccountTypes(String accountTypes) {
        AccountTypes = accountTypes;
    }

    public String getBuyerDesc() {
        return BuyerDesc;
    }

    public void setBuyerDesc(String buyerDesc) {
        BuyerDesc = buyerDesc;
    }

    public String getPersonalSignature() {
        return PersonalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        PersonalSignature = personalSignature;
    }

    public String getDNA() {
        return DNA;
    }

    public void setDNA(String DNA) {
        this.DNA = DNA;
    }

    public String getSpeciality() {
        return Speciality;
    }

    public void setSpeciality(String speciality) {
        Speciality = speciality;
    }

    public String getDefaultTransportModeCode() {
        return DefaultTransportModeCode;
    }

    public void setDefaultTransportModeCode(String defaultTransportModeCode) {
        DefaultTransportModeCode = defaultTransportModeCode;
    }
}
