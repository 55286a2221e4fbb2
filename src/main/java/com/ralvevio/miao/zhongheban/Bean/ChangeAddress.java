/*
 * Holds a list of AddressEntity records. Each record bundles haoma, dizhiId, address and name, is
 * built through its four-argument constructor and can be changed later through setters. The list
 * is null until setAddress is called.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.io.Serializable;
import java.util.List;

public class ChangeAddress {
    private List<AddressEntity> address;

    public void setAddress(List<AddressEntity> address) {
        this.address = address;
    }

    public List<AddressEntity> getAddress() {
        return address;
    }

    /**
     * Implements Serializable while the outer ChangeAddress does not, so a single entry can be
     * serialized on its own. With no declared serialVersionUID, the runtime derives one from the
     * class shape.
     */
    public static class AddressEntity implements Serializable{
        private String haoma;
        private int dizhiId;
        private String address;
        private String name;

        public void setHaoma(String haoma) {
            this.haoma = haoma;
        }

        public void setDizhiId(int dizhiId) {
            this.dizhiId = dizhiId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHaoma() {
            return haoma;
        }

        public int getDizhiId() {
            return dizhiId;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        /**
         * This is the only constructor and it takes all four values, so the class has no
         * no-argument constructor.
         */
        public AddressEntity(String haoma, int dizhiId, String address, String name) {

            this.haoma = haoma;
            this.dizhiId = dizhiId;
            this.address = address;
            this.name = name;
        }

        @Override
        public String toString() {
            // For example, haoma "a", dizhiId 5, address "b" and name "c" give "AddressEntity
            // [haoma=a, dizhiId=5, address=b, name=c]"; a null field prints as "null".
            return "AddressEntity [haoma=" + haoma + ", dizhiId=" + dizhiId + ", address=" + address + ", name=" + name
                    + "]";
        }


    }





}
