/*
 * Describes the shipping routes for a product as a three-level tree: a country holds a list of
 * warehouses, and each warehouse holds a list of transport lines, each with a code and a name. The
 * types only carry data; setters keep the list reference they are given, so later changes to that
 * list show through the getters.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 *描述: 商品详情的运输路线
 *
 */


public class ChannelDetailEntity implements Serializable {
    /**
     * For the tree to serialize, the list objects assigned at runtime must themselves be
     * serializable, since the fields are declared only as List.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 国家
     */
    private String country;
    /**
     * 仓库列表
     */
    private List<WarehouseInfo> warehouse;

    /**
     * 运输路线详细信息
     */
    public static class Line implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 运输路线编码
         */
        private String transportModeCode;
        /**
         * The name is set apart from the code above, and nothing keeps the two matched.
         */
        private String transportModeName;

        public String getTransportModeCode() {
            return transportModeCode;
        }

        public void setTransportModeCode(String transportModeCode) {
            this.transportModeCode = transportModeCode;
        }

        public String getTransportModeName() {
            return transportModeName;
        }

        public void setTransportModeName(String transportModeName) {
            this.transportModeName = transportModeName;
        }
    }

    /**
     * 仓库详细信息
     */
    public static class WarehouseInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 仓库
         */
        private String warehouse;
        /**
         * 运输路线列表
         */
        private List<Line> line;

        public List<Line> getLine() {
            return line;
        }

        public void setLine(List<Line> line) {
            this.line = line;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }


    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<WarehouseInfo> getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(List<WarehouseInfo> warehouse) {
        this.warehouse = warehouse;
    }

}
