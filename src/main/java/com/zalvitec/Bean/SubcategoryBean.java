/*
 * Links a subcategory to its category by id and name, with content text and a thread flag.
 */
package com.zalvitec.Bean;

public class SubcategoryBean {
    public int CategoryId;
    public int SubCategoryId;
    public String CategoryName;
    public String SubCategoryName, Content;
    public boolean EnableThread;

    public SubcategoryBean() {
        super();
    }
}
