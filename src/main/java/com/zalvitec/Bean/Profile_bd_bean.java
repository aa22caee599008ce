/*
 * Stores one student's profile as String fields reached through upper-case accessors. Several
 * accessor names differ in spelling from their fields, such as getEMIAL reading email and
 * getSTUDNETSTUS reading studentStatus, so callers must use the accessor names exactly as
 * declared. JavaBeans introspection derives property names such as EMIAL from these getters, not
 * email. No setter checks its argument; null and empty strings are stored as given.
 */
package com.zalvitec.Bean;

public class Profile_bd_bean {


    /**
     * These fields have no access modifier, so code in com.zalvitec.Bean can read them directly,
     * bypassing the accessors.
     */
    String studentId;
    String fullName;
    String email;
    String photo;
    String batchName;
    String uniqueStudentId;
    String mobileNo;
    String partnerId;
    String studentStatus;
    String address;
    String gender;

    public String getSTUDENTID() {
        return studentId;
    }

    public void setSTUDENTID(String sTUDENTID) {
        this.studentId = sTUDENTID;
    }

    public String getFULLNAME() {
        return fullName;
    }

    public void setFULLNAME(String fULLNAME) {
        this.fullName = fULLNAME;
    }

    public String getEMIAL() {
        return email;
    }

    public void setEMIAL(String eMIAL) {
        this.email = eMIAL;
    }


    public String getPHOTO() {
        return photo;
    }

    public void setPHOTO(String pHOTO) {
        this.photo = pHOTO;
    }


    public String getBATCHNAME() {
        return batchName;
    }

    public void setBATCHNAME(String bATCHNAME) {
        this.batchName = bATCHNAME;
    }


    public String getUNIQUESTUDENTID() {
        return uniqueStudentId;
    }

    public void setUNIQUESTUDENTID(String uNIQUESTUDENTID) {
        this.uniqueStudentId = uNIQUESTUDENTID;
    }


    public String getMOBILENO() {
        return mobileNo;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mobileNo = mOBILENO;
    }


    public String getPARTNERID() {
        return partnerId;
    }

    public void setPARTNERID(String pARTNERID) {
        this.partnerId = pARTNERID;
    }


    public String getSTUDNETSTUS() {
        return studentStatus;
    }

    public void setSTUDNETSTUS(String sTUDNETSTUS) {
        this.studentStatus = sTUDNETSTUS;
    }


    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String aDDRESS) {
        this.address = aDDRESS;
    }


    public String getGENDER() {
        return gender;
    }

    public void setGENDER(String gENDER) {
        this.gender = gENDER;
    }

}
