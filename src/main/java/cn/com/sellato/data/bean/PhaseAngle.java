/*
 * Bean holding a UPS's input and output phase angles as text. Both are null until set and are
 * stored exactly as given, with no parsing and no unit.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Input and output phase angles of a UPS.
 */
public class PhaseAngle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String inputPhaseAngle;
	private String outputPhaseAngle;

	public String getInputPhaseAngle() {
		return inputPhaseAngle;
	}

	public void setInputPhaseAngle(String inputPhaseAngle) {
		this.inputPhaseAngle = inputPhaseAngle;
	}

	public String getOutputPhaseAngle() {
		return outputPhaseAngle;
	}

	public void setOutputPhaseAngle(String outputPhaseAngle) {
		this.outputPhaseAngle = outputPhaseAngle;
	}
}
