/*
 * One step of the address lookup: each entry may fill road name, house number or floor and room,
 * with ownerNo naming the household; fields absent from a reply stay null.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 地址逐级查询：路名、门牌号、楼层室号（带户号）
 */
public class LuBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String roadName;
        private String houseNum;
        private String floorRoomNum;
        private String ownerNo;

        public String getRoadName() {
            return roadName;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getFloorRoomNum() {
            return floorRoomNum;
        }

        public String getOwnerNo() {
            return ownerNo;
        }
    }
}
