package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds an A to Z index over CityInfo entries, grouped by the first character of each English
 * name.
 */
public class CityIndex extends BaseBean {
    private static final long serialVersionUID = 1L;
    private Map cityGroups;
    private String firstCharTotal[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};// 总的首字母
    private ArrayList firstChars = new ArrayList();// 所有存在的字母组
    private ArrayList firstCharPosition = new ArrayList();// firstChars中对应元素首次在list中的位置
    private ArrayList cities = new ArrayList();

    /**
     * Leaves cityGroups null and the three lists empty, because init never runs.
     */
    public CityIndex() {

    }

    public CityIndex(ArrayList list) {
        cityGroups = new HashMap();
        init(list);
    }

    /**
     * Each entry needs a non-null, non-empty English name, or this throws. Keys are
     * case-sensitive. A group under a lowercase letter, digit or other character stays in
     * cityGroups but is never copied into cities.
     */
    private void init(ArrayList list) {

        for (int i = 0; i < list.size(); i++) {
            CityInfo d = (CityInfo) list.get(i);
            if (d.getCityEnName().equals(firstCharTotal[0])) {
                setMapByFirstLetter(d, d.getCityEnName());
            } else {
                setMapByFirstLetter(d, d.getCityEnName().charAt(0)+"");
            }

        }


        // Walks A to Z so groups come out in alphabetical order, each group in input order.
        // Example: A holds 2 cities, B none and C 3. That gives firstChars [A, C],
        // firstCharPosition [0, 2] and five cities.
        int pos = 0;
        for (int i = 0; i < firstCharTotal.length; i++) {

            String key = firstCharTotal[i];

            ArrayList temp = (ArrayList) cityGroups.get(key);

            if (temp != null) {
                firstChars.add(key);
                firstCharPosition.add(pos);
                cities.addAll(temp);
                pos = pos + temp.size();
            }

        }
    }

    private void setMapByFirstLetter(CityInfo d, String key) {
        ArrayList temp = null;
        if (cityGroups.containsKey(key)) {

            temp = (ArrayList) cityGroups.get(key);

        } else {
            temp = new ArrayList();
            cityGroups.put(key, temp);
        }

        temp.add(d);
    }

    public ArrayList getFirstCharPosition() {
        return firstCharPosition;
    }

    public ArrayList getFirstChars() {
        return firstChars;
    }

    public ArrayList getCities() {
        return cities;
    }

    public Map getCityGroups() {
        return cityGroups;
    }

    public void setFirstCharPosition(ArrayList firstCharPosition) {
        this.firstCharPosition = firstCharPosition;
    }

    public void setFirstChars(ArrayList firstChars) {
        this.firstChars = firstChars;
    }

    public void setCities(ArrayList cities) {
        this.cities = cities;
    }

    public void setCityGroups(Map cityGroups) {
        this.cityGroups = cityGroups;
    }

}
