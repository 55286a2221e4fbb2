// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeOption (no jar is served): what to geocode, an address within a city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
