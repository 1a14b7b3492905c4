/*
 * Carries the card profile form as fourteen String fields fixed at construction. This includes
 * numeric values such as height, weight and liveFans, so any parsing or validation happens in
 * callers. There are no setters; editing the profile means building a new object.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

/**
 * 模卡资料: AddMokaInfoActivity 填写, MokaInfoHelper 画到模卡上并提交
 */
public class UserInfoBean {

    private String name;
    /** yyyy-MM-dd */
    private String birthday;
    private String height;
    private String weight;
    private String measurements;
    private String shoeSize;
    private String cityName;
    private String livePlatform;
    private String liveFans;
    private String phone;
    /**
     * The three region ids are kept as strings next to cityName, so they are not checked against
     * it here.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    /** "1" 男, "0" 女 */
    private String sex;

    /**
     * Every parameter is a String and they map to fields strictly by position. Putting height and
     * weight in the wrong slots compiles without error and silently stores the values under the
     * wrong names.
     */
    public UserInfoBean(String name, String birthday, String height, String weight, String measurements, String shoeSize,
                        String cityName, String livePlatform, String liveFans, String phone, String provinceId,
                        String cityId, String areaId, String sex) {
        this.name = name;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.measurements = measurements;
        this.shoeSize = shoeSize;
        this.cityName = cityName;
        this.livePlatform = livePlatform;
        this.liveFans = liveFans;
        this.phone = phone;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getMeasurements() {
        return measurements;
    }

    public String getShoeSize() {
        return shoeSize;
    }

    public String getLivePlatform() {
        return livePlatform;
    }

    public String getLiveFans() {
        return liveFans;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getSex() {
        return sex;
    }
}
