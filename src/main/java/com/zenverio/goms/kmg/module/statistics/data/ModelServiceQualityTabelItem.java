/*
 * Holds one table row made of two ints and two display strings. The constructor sets all four
 * fields at once, and any of them may be changed later through its setter. The fields are
 * package-private, so other classes in this package can read or write them directly, bypassing the
 * accessors.
 */
package com.zenverio.goms.kmg.module.statistics.data;

public class ModelServiceQualityTabelItem {
    int boundary;
    int count;
    String tabel_view1;
    String tabel_view2;


    public ModelServiceQualityTabelItem(int boundary, int count, String tabel_view1, String tabel_view2) {
        this.boundary = boundary;
        this.count = count;
        this.tabel_view1 = tabel_view1;
        this.tabel_view2 = tabel_view2;
    }

    public int getBoundary() {
        return boundary;
    }

    public int getCount() {
        return count;
    }

    public String getTabel_view1() {
        return tabel_view1;
    }

    public String getTabel_view2() {
        return tabel_view2;
    }

    public void setBoundary(int boundary) {
        this.boundary = boundary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTabel_view1(String tabel_view1) {
        this.tabel_view1 = tabel_view1;
    }

    public void setTabel_view2(String tabel_view2) {
        this.tabel_view2 = tabel_view2;
    }
}
