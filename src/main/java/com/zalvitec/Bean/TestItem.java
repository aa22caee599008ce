package com.zalvitec.Bean;

/**
 * A test as the plain test list and the test popup show it: code, name, duration and maximum marks.
 */
public class TestItem {
    private String testCode;
    private String testName;
    private String duration;
    private String maxMarks;

    public String getTestCode() {
        return testCode;
    }

    public String getTestName() {
        return testName;
    }

    public String getDuration() {
        return duration;
    }

    public String getMaxMarks() {
        return maxMarks;
    }
}
