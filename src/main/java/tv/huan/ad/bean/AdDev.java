/*
 * Mutable bean of device and placement values. Each field is read and written through a plain
 * getter and setter pair that does no checks.
 */
package tv.huan.ad.bean;

public class AdDev {

	/**
	 * String fields that were never set stay null, and their getters return null.
	 */
	String brand;
	String clientType;
	String adloc;
	String mac;
	String dnum;
	/**
	 * 地域
	 */
	String region;
	/**
	 * Stays 0 until setDm is called.
	 */
	int dm;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getAdloc() {
		return adloc;
	}

	public void setAdloc(String adloc) {
		this.adloc = adloc;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDnum() {
		return dnum;
	}

	public void setDnum(String dnum) {
		this.dnum = dnum;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getDm() {
		return dm;
	}

	public void setDm(int dm) {
		this.dm = dm;
	}

}
