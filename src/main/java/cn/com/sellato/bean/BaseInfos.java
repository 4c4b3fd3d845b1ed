/*
 * Carries four labelled groups of StatusUPSInfoItem rows, each group being a label string paired
 * with the list that shares its suffix: FW, Pur, Bat or Rate. The class only stores and returns
 * values, with no checking, and every field stays null until its setter is called.
 */
package cn.com.sellato.bean;

import cn.com.sellato.data.bean.StatusUPSInfoItem;

import java.util.List;

public class BaseInfos {

    /**
     * Each label goes with the list below that has the same suffix, e.g. labelBat with linesBat,
     * but nothing in the class ties the two together.
     */
    private String labelFW;
    private String labelPur;
    private String labelBat;
    private String labelRate;

    /**
     * The setters keep the caller's list object itself, not a copy, so later changes to that list
     * are visible through the getters.
     */
    private List<StatusUPSInfoItem> linesFW;
    private List<StatusUPSInfoItem> linesPur;
    private List<StatusUPSInfoItem> linesBat;
    private List<StatusUPSInfoItem> linesRate;

    public String getLabelFW() {
        return labelFW;
    }

    public void setLabelFW(String labelFW) {
        this.labelFW = labelFW;
    }

    public String getLabelPur() {
        return labelPur;
    }

    public void setLabelPur(String labelPur) {
        this.labelPur = labelPur;
    }

    public String getLabelBat() {
        return labelBat;
    }

    public void setLabelBat(String labelBat) {
        this.labelBat = labelBat;
    }

    public String getLabelRate() {
        return labelRate;
    }

    public void setLabelRate(String labelRate) {
        this.labelRate = labelRate;
    }

    public List<StatusUPSInfoItem> getLinesFW() {
        return linesFW;
    }

    public void setLinesFW(List<StatusUPSInfoItem> linesFW) {
        this.linesFW = linesFW;
    }

    public List<StatusUPSInfoItem> getLinesPur() {
        return linesPur;
    }

    public void setLinesPur(List<StatusUPSInfoItem> linesPur) {
        this.linesPur = linesPur;
    }

    public List<StatusUPSInfoItem> getLinesBat() {
        return linesBat;
    }

    public void setLinesBat(List<StatusUPSInfoItem> linesBat) {
        this.linesBat = linesBat;
    }

    public List<StatusUPSInfoItem> getLinesRate() {
        return linesRate;
    }

    public void setLinesRate(List<StatusUPSInfoItem> linesRate) {
        this.linesRate = linesRate;
    }
}
