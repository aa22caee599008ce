/*
 * Pairs a numeric category id with its display name in two public fields.
 */
package com.zalvitec.Bean;

public class Category_bean {
    public int CategoryId;
    public String CategoryName;

    public Category_bean() {
        super();
    }
}
