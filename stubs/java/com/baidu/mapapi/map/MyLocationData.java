// Stands in for Baidu's MyLocationData: the position shown by the map's my-location layer.
package com.baidu.mapapi.map;

public class MyLocationData {
    /**
     * These fields are package-private in this stub, so app code cannot read them, unlike Baidu's
     * MyLocationData, whose fields are public.
     */
    final double latitude;
    final double longitude;
    final float accuracy;
    final float direction;

    private MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        accuracy = b.accuracy;
        direction = b.direction;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private float accuracy;
        private float direction;

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
