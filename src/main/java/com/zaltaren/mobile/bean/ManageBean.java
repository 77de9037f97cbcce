/*
 * Holds a reply with an int code, a message and one ResultBean. ResultBean is a flat record of
 * forty fields, all strings except two ints, whose names cover identity, contact, organisation,
 * store, education, referrer and status. Every field has a plain getter and setter with no checks
 * or conversion, so absent strings stay null and absent ints read 0. It does not extend
 * ApiResponse but declares its own code and msg.
 */
package com.zaltaren.mobile.bean;

public class ManageBean {

    /**
     * code is an int, so it reads 0 when the reply omits it, and the meaning of each value is left
     * to callers.
     */
    private int code;
    private String msg;

    /**
     * result is null until set, so callers reading nested fields should check it first.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * ResultBean is static nested, so it can be built and filled without a ManageBean.
     */
    public static class ResultBean {
        /**
         * This field is reached through two accessor pairs, getSPRsUID/setSPRsUID and
         * getsPRsUID/setsPRsUID. Both pairs are bound to this one field, so a write through either
         * is seen by both.
         */
        private String sPRsUID;
        private String rqUID;
        private String salesNo;
        private String salesName;
        private String email;
        private String cellPhone;
        private String dutyType;
        private String salesState;
        /**
         * idNo, sex and age are all text. age is not a number here, so comparing or sorting it
         * needs parsing first; as strings, 9 sorts after 10.
         */
        private String idNo;
        private String sex;
        private String age;
        private String salesOrgId;
        private String salesOrgName;
        private String principal;
        private String salesStore;
        private String salesTeam;
        private String fortuneCenter;
        private String smallShop;
        private String jobPosition;
        /**
         * maxEducation, graUniversity and maxDegree are free text with no fixed set of values in
         * this class.
         */
        private String maxEducation;
        private String graUniversity;
        private String maxDegree;
        private String qualCertificate;
        private String awardExperience;
        /**
         * workAge is text too and needs the same parsing as age.
         */
        private String workAge;
        /**
         * photoAdress keeps this spelling in the field and accessor names, so any mapping by name
         * must use that exact spelling.
         */
        private String photoAdress;
        private String personManifesto;
        private String adeptDomain;
        private String salesStoreProv;
        private String salesStoreCity;
        /**
         * referrerFlag and manageFlg are the only int fields in ResultBean. Both read 0 when
         * unset, so an absent flag cannot be told apart from an explicit 0.
         */
        private int referrerFlag;
        /**
         * referrerPhone and referrerName are stored independently of referrerFlag, and nothing
         * here clears them when the flag is 0.
         */
        private String referrerPhone;
        private String referrerName;
        private int manageFlg;
        private String positionalTitle;
        /**
         * qualifications is a separate string from qualCertificate, and the two are not linked.
         */
        private String qualifications;
        private String contractNumber;
        /**
         * statusCode and serverStatusCode are two separate strings, distinct from the outer int
         * code of ManageBean. Setting one leaves the others unchanged.
         */
        private String statusCode;
        private String serverStatusCode;
        private String remarks;

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getServerStatusCode() {
            return serverStatusCode;
        }

        public void setServerStatusCode(String serverStatusCode) {
            this.serverStatusCode = serverStatusCode;
        }

        /**
         * This is the upper-case accessor pair for sPRsUID. It reads and writes the same field as
         * getsPRsUID and setsPRsUID further down.
         */
        public String getSPRsUID() {
            return sPRsUID;
        }

        public void setSPRsUID(String sPRsUID) {
            this.sPRsUID = sPRsUID;
        }

        public String getRqUID() {
            return rqUID;
        }

        public void setRqUID(String rqUID) {
            this.rqUID = rqUID;
        }

        /**
         * salesNo is text, so any leading zeros are preserved.
         */
        public String getSalesNo() {
            return salesNo;
        }

        public void setSalesNo(String salesNo) {
            this.salesNo = salesNo;
        }

        public String getSalesName() {
            return salesName;
        }

        public void setSalesName(String salesName) {
            this.salesName = salesName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * Returns the stored text with no formatting. Neither cellPhone nor email is validated.
         */
        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public String getDutyType() {
            return dutyType;
        }

        public void setDutyType(String dutyType) {
            this.dutyType = dutyType;
        }

        public String getSalesState() {
            return salesState;
        }

        public void setSalesState(String salesState) {
            this.salesState = salesState;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        /**
         * salesOrgId is text, not a number, so ids compare as strings.
         */
        public String getSalesOrgId() {
            return salesOrgId;
        }

        public void setSalesOrgId(String salesOrgId) {
            this.salesOrgId = salesOrgId;
        }

        public String getSalesOrgName() {
            return salesOrgName;
        }

        public void setSalesOrgName(String salesOrgName) {
            this.salesOrgName = salesOrgName;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getSalesStore() {
            return salesStore;
        }

        public void setSalesStore(String salesStore) {
            this.salesStore = salesStore;
        }

        public String getSalesTeam() {
            return salesTeam;
        }

        public void setSalesTeam(String salesTeam) {
            this.salesTeam = salesTeam;
        }

        public String getFortuneCenter() {
            return fortuneCenter;
        }

        public void setFortuneCenter(String fortuneCenter) {
            this.fortuneCenter = fortuneCenter;
        }

        public String getSmallShop() {
            return smallShop;
        }

        public void setSmallShop(String smallShop) {
            this.smallShop = smallShop;
        }

        public String getJobPosition() {
            return jobPosition;
        }

        public void setJobPosition(String jobPosition) {
            this.jobPosition = jobPosition;
        }

        public String getMaxEducation() {
            return maxEducation;
        }

        public void setMaxEducation(String maxEducation) {
            this.maxEducation = maxEducation;
        }

        public String getGraUniversity() {
            return graUniversity;
        }

        public void setGraUniversity(String graUniversity) {
            this.graUniversity = graUniversity;
        }

        public String getMaxDegree() {
            return maxDegree;
        }

        public void setMaxDegree(String maxDegree) {
            this.maxDegree = maxDegree;
        }

        public String getQualCertificate() {
            return qualCertificate;
        }

        public void setQualCertificate(String qualCertificate) {
            this.qualCertificate = qualCertificate;
        }

        public String getAwardExperience() {
            return awardExperience;
        }

        public void setAwardExperience(String awardExperience) {
            this.awardExperience = awardExperience;
        }

        public String getWorkAge() {
            return workAge;
        }

        public void setWorkAge(String workAge) {
            this.workAge = workAge;
        }

        public String getPhotoAdress() {
            return photoAdress;
        }

        public void setPhotoAdress(String photoAdress) {
            this.photoAdress = photoAdress;
        }

        public String getPersonManifesto() {
            return personManifesto;
        }

        public void setPersonManifesto(String personManifesto) {
            this.personManifesto = personManifesto;
        }

        public String getAdeptDomain() {
            return adeptDomain;
        }

        public void setAdeptDomain(String adeptDomain) {
            this.adeptDomain = adeptDomain;
        }

        /**
         * salesStoreProv and salesStoreCity are independent strings, and nothing here ties a city
         * to its province.
         */
        public String getSalesStoreProv() {
            return salesStoreProv;
        }

        public void setSalesStoreProv(String salesStoreProv) {
            this.salesStoreProv = salesStoreProv;
        }

        public String getSalesStoreCity() {
            return salesStoreCity;
        }

        public void setSalesStoreCity(String salesStoreCity) {
            this.salesStoreCity = salesStoreCity;
        }

        public int getReferrerFlag() {
            return referrerFlag;
        }

        /**
         * Accepts any int, with no range check.
         */
        public void setReferrerFlag(int referrerFlag) {
            this.referrerFlag = referrerFlag;
        }

        public String getReferrerPhone() {
            return referrerPhone;
        }

        public void setReferrerPhone(String referrerPhone) {
            this.referrerPhone = referrerPhone;
        }

        public String getReferrerName() {
            return referrerName;
        }

        public void setReferrerName(String referrerName) {
            this.referrerName = referrerName;
        }

        /**
         * Returns the int flag as set. No constants or range are defined for it here, so any value
         * is accepted.
         */
        public int getManageFlg() {
            return manageFlg;
        }

        public void setManageFlg(int manageFlg) {
            this.manageFlg = manageFlg;
        }

        /**
         * This is the lower-case accessor pair for the same sPRsUID field. Either spelling can be
         * used, and they stay in step because only one field backs both.
         */
        public String getsPRsUID() {
            return sPRsUID;
        }

        public void setsPRsUID(String sPRsUID) {
            this.sPRsUID = sPRsUID;
        }

        public String getPositionalTitle() {
            return positionalTitle;
        }

        public void setPositionalTitle(String positionalTitle) {
            this.positionalTitle = positionalTitle;
        }

        public String getQualifications() {
            return qualifications;
        }

        public void setQualifications(String qualifications) {
            this.qualifications = qualifications;
        }

        /**
         * contractNumber is kept as a string, so any leading zeros are preserved.
         */
        public String getContractNumber() {
            return contractNumber;
        }

        public void setContractNumber(String contractNumber) {
            this.contractNumber = contractNumber;
        }


        /**
         * Like the other fields, remarks is null until set.
         */
        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
