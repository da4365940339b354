package com.zenverio.goms.kmg.model.json;

/**
 * 与我相关的一条随拍动态；modelSuiPai 为其所属的随拍，由调用方按 text_id 填入。
 */
public class ModelSuiPaiComment {

    private int text_id;
    private ModelSuiPai modelSuiPai;

    public int getText_id() {
        return text_id;
    }

    public ModelSuiPai getModelSuiPai() {
        return modelSuiPai;
    }

    public void setModelSuiPai(ModelSuiPai modelSuiPai) {
        this.modelSuiPai = modelSuiPai;
    }
}
