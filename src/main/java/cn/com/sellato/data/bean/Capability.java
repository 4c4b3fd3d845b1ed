/*
 * Holds two boolean flags for each of eighteen function letters of a UPS: B to L, N to P, R to T,
 * and V. Each flag is a private field reached only through an is-getter and a setter, with no
 * computation or checks. The by-name writes described above therefore depend on the property
 * names, not on the field order. Every flag starts false, so an instance that was never filled
 * reports each function as absent and off.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Function flags of a UPS, one pair per function letter: enableX says the UPS has function X,
 * capableX that it is switched on. The processors set them by name ("capable" and "enable" plus the
 * upper-case letter) through Spring's BeanWrapperImpl, so a letter without a pair here is skipped.
 * The letters are those of the SNMP card's function table.
 */
public class Capability implements Serializable {

	/**
	 * With the UID fixed at 1, Java serialization still reads a stream written before a pair was
	 * added, and flags absent from that stream come back false.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every pair follows one naming pattern. A new letter needs both fields plus an
	 * isCapableX/setCapableX and an isEnableX/setEnableX accessor with exactly those names.
	 * Without the setter, BeanWrapperImpl cannot write that property by name.
	 */
	private boolean capableB;
	private boolean enableB;
	private boolean capableC;
	private boolean enableC;
	private boolean capableD;
	private boolean enableD;
	private boolean capableE;
	private boolean enableE;
	private boolean capableF;
	private boolean enableF;
	private boolean capableG;
	private boolean enableG;
	private boolean capableH;
	private boolean enableH;
	private boolean capableI;
	private boolean enableI;
	private boolean capableJ;
	private boolean enableJ;
	private boolean capableK;
	private boolean enableK;
	private boolean capableL;
	private boolean enableL;
	private boolean capableN;
	private boolean enableN;
	private boolean capableO;
	private boolean enableO;
	private boolean capableP;
	private boolean enableP;
	private boolean capableR;
	private boolean enableR;
	private boolean capableS;
	private boolean enableS;
	private boolean capableT;
	private boolean enableT;
	private boolean capableV;
	private boolean enableV;

	/**
	 * JavaBeans introspection maps isCapableB and setCapableB to the property capableB by
	 * lower-casing only the first character. Renaming either accessor changes or removes the
	 * property that the by-name writes target.
	 */
	public boolean isCapableB() {
		return capableB;
	}

	public void setCapableB(boolean capableB) {
		this.capableB = capableB;
	}

	/**
	 * enableB and capableB are separate properties written independently, and nothing here ties
	 * one to the other, so enableB can be false while capableB is true.
	 */
	public boolean isEnableB() {
		return enableB;
	}

	public void setEnableB(boolean enableB) {
		this.enableB = enableB;
	}

	public boolean isCapableC() {
		return capableC;
	}

	public void setCapableC(boolean capableC) {
		this.capableC = capableC;
	}

	public boolean isEnableC() {
		return enableC;
	}

	public void setEnableC(boolean enableC) {
		this.enableC = enableC;
	}

	public boolean isCapableD() {
		return capableD;
	}

	public void setCapableD(boolean capableD) {
		this.capableD = capableD;
	}

	public boolean isEnableD() {
		return enableD;
	}

	public void setEnableD(boolean enableD) {
		this.enableD = enableD;
	}

	public boolean isCapableE() {
		return capableE;
	}

	public void setCapableE(boolean capableE) {
		this.capableE = capableE;
	}

	public boolean isEnableE() {
		return enableE;
	}

	public void setEnableE(boolean enableE) {
		this.enableE = enableE;
	}

	public boolean isCapableF() {
		return capableF;
	}

	public void setCapableF(boolean capableF) {
		this.capableF = capableF;
	}

	public boolean isEnableF() {
		return enableF;
	}

	public void setEnableF(boolean enableF) {
		this.enableF = enableF;
	}

	public boolean isCapableG() {
		return capableG;
	}

	public void setCapableG(boolean capableG) {
		this.capableG = capableG;
	}

	public boolean isEnableG() {
		return enableG;
	}

	public void setEnableG(boolean enableG) {
		this.enableG = enableG;
	}

	public boolean isCapableH() {
		return capableH;
	}

	public void setCapableH(boolean capableH) {
		this.capableH = capableH;
	}

	public boolean isEnableH() {
		return enableH;
	}

	public void setEnableH(boolean enableH) {
		this.enableH = enableH;
	}

	public boolean isCapableI() {
		return capableI;
	}

	public void setCapableI(boolean capableI) {
		this.capableI = capableI;
	}

	public boolean isEnableI() {
		return enableI;
	}

	public void setEnableI(boolean enableI) {
		this.enableI = enableI;
	}

	public boolean isCapableJ() {
		return capableJ;
	}

	public void setCapableJ(boolean capableJ) {
		this.capableJ = capableJ;
	}

	public boolean isEnableJ() {
		return enableJ;
	}

	public void setEnableJ(boolean enableJ) {
		this.enableJ = enableJ;
	}

	public boolean isCapableK() {
		return capableK;
	}

	public void setCapableK(boolean capableK) {
		this.capableK = capableK;
	}

	public boolean isEnableK() {
		return enableK;
	}

	public void setEnableK(boolean enableK) {
		this.enableK = enableK;
	}

	public boolean isCapableL() {
		return capableL;
	}

	public void setCapableL(boolean capableL) {
		this.capableL = capableL;
	}

	public boolean isEnableL() {
		return enableL;
	}

	public void setEnableL(boolean enableL) {
		this.enableL = enableL;
	}

	/**
	 * After L the pairs resume at N, so a flag for M has no property here and is one of the
	 * skipped letters.
	 */
	public boolean isCapableN() {
		return capableN;
	}

	public void setCapableN(boolean capableN) {
		this.capableN = capableN;
	}

	public boolean isEnableN() {
		return enableN;
	}

	public void setEnableN(boolean enableN) {
		this.enableN = enableN;
	}

	public boolean isCapableO() {
		return capableO;
	}

	public void setCapableO(boolean capableO) {
		this.capableO = capableO;
	}

	public boolean isEnableO() {
		return enableO;
	}

	public void setEnableO(boolean enableO) {
		this.enableO = enableO;
	}

	public boolean isCapableP() {
		return capableP;
	}

	public void setCapableP(boolean capableP) {
		this.capableP = capableP;
	}

	public boolean isEnableP() {
		return enableP;
	}

	public void setEnableP(boolean enableP) {
		this.enableP = enableP;
	}

	/**
	 * In the same way, Q has no pair between P and R.
	 */
	public boolean isCapableR() {
		return capableR;
	}

	public void setCapableR(boolean capableR) {
		this.capableR = capableR;
	}

	public boolean isEnableR() {
		return enableR;
	}

	public void setEnableR(boolean enableR) {
		this.enableR = enableR;
	}

	public boolean isCapableS() {
		return capableS;
	}

	public void setCapableS(boolean capableS) {
		this.capableS = capableS;
	}

	public boolean isEnableS() {
		return enableS;
	}

	public void setEnableS(boolean enableS) {
		this.enableS = enableS;
	}

	public boolean isCapableT() {
		return capableT;
	}

	public void setCapableT(boolean capableT) {
		this.capableT = capableT;
	}

	public boolean isEnableT() {
		return enableT;
	}

	public void setEnableT(boolean enableT) {
		this.enableT = enableT;
	}

	/**
	 * V is the last letter with a pair; U and every letter after V have none.
	 */
	public boolean isCapableV() {
		return capableV;
	}

	public void setCapableV(boolean capableV) {
		this.capableV = capableV;
	}

	public boolean isEnableV() {
		return enableV;
	}

	public void setEnableV(boolean enableV) {
		this.enableV = enableV;
	}
}
