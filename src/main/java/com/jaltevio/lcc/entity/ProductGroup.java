/*
 * Read-only shop section that pairs a title with its product list, which is read through getSpus.
 */
package com.jaltevio.lcc.entity;

import java.util.List;

/**
 * A named group of products on the shop page.
 */
public class ProductGroup {

    private String name;
    private List<Product> spus;

    public String getName() {
        return name;
    }

    public List<Product> getSpus() {
        return spus;
    }
}
