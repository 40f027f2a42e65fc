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
    private Map friendsGroup;
    private String firstCharTotal[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};// 总的首字母
    private ArrayList firstChars = new ArrayList();// 所有存在的字母组
    private ArrayList firstCharPosition = new ArrayList();// firstChars中对应元素首次在list中的位置
    private ArrayList friends = new ArrayList();

    /**
     * Leaves friendsGroup null and the three lists empty, because init never runs.
     */
    public CityIndex() {

    }

    public CityIndex(ArrayList list) {
        friendsGroup = new HashMap();
        init(list);
    }

    /**
     * Each entry needs a non-null, non-empty English name, or this throws. Keys are
     * case-sensitive. A group under a lowercase letter, digit or other character stays in
     * friendsGroup but is never copied into friends.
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
        // firstCharPosition [0, 2] and five friends.
        int pos = 0;
        for (int i = 0; i < firstCharTotal.length; i++) {

            String key = firstCharTotal[i];

            ArrayList temp = (ArrayList) friendsGroup.get(key);

            if (temp != null) {
                firstChars.add(key);
                firstCharPosition.add(pos);
                friends.addAll(temp);
                pos = pos + temp.size();
            }

        }
    }

    private void setMapByFirstLetter(CityInfo d, String key) {
        ArrayList temp = null;
        if (friendsGroup.containsKey(key)) {

            temp = (ArrayList) friendsGroup.get(key);

        } else {
            temp = new ArrayList();
            friendsGroup.put(key, temp);
        }

        temp.add(d);
    }

    public ArrayList getFirstCharPosition() {
        return firstCharPosition;
    }

    public ArrayList getFirstChars() {
        return firstChars;
    }

    public ArrayList getFriends() {
        return friends;
    }

    public Map getFriendsGroup() {
        return friendsGroup;
    }

    public void setFirstCharPosition(ArrayList firstCharPosition) {
        this.firstCharPosition = firstCharPosition;
    }

    public void setFirstChars(ArrayList firstChars) {
        this.firstChars = firstChars;
    }

    public void setFriends(ArrayList friends) {
        this.friends = friends;
    }

    public void setFriendsGroup(Map friendsGroup) {
        this.friendsGroup = friendsGroup;
    }

}
