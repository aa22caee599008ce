/*
 * Describes a test package with cost and currency as String and its tests in childitems, which
 * stays null until assigned.
 */
package com.zalvitec.Bean;

import java.util.ArrayList;

public class Testpackage_bean {
    public int TestPackageId;
    public String PackageName;
    public String Description;
    public String PackageCost;
    public String TestList;
    public String CurrencyCode;
    public String allotDate;
    public String ExamGroupName;
    public int ExamGroupId;

    public ArrayList<Eaxm_db_bean> childitems;
}
