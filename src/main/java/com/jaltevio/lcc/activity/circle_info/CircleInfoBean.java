/*
 * Pairs one FamilyBean with one PersonBean; both stay null until their setters are called, and
 * neither getter checks for null.
 */
package com.jaltevio.lcc.activity.circle_info;

public class CircleInfoBean {
    private FamilyBean familyBean;
    private PersonBean personBean;

    public FamilyBean getFamilyBean() {
        return familyBean;
    }

    public void setFamilyBean(FamilyBean familyBean) {
        this.familyBean = familyBean;
    }

    public PersonBean getPersonBean() {
        return personBean;
    }

    public void setPersonBean(PersonBean personBean) {
        this.personBean = personBean;
    }
}
