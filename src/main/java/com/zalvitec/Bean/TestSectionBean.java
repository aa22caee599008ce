/*
 * Holds a test section's id, name, instruction text and section time, all as String.
 */
package com.zalvitec.Bean;

public class TestSectionBean {

    String id;
    String name;
    String instruction;

    private String sectiontime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * The argument, though named instruction, is stored in name; only setInstruction writes the
     * instruction field.
     */
    public void setName(String instruction) {
        this.name = instruction;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getSectiontime() {
        return sectiontime;
    }

    public void setSectiontime(String sectiontime) {
        this.sectiontime = sectiontime;
    }


}
