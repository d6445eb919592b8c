/*
 * A serializable data holder for one blueprint row, with one field per column that BluePrintDAO
 * writes and reads. Materials are kept as two underscore-joined strings, one of ids and one of
 * quantities. getMaterialID and getMaterialQty split these strings into lists that keep the order
 * of the parts.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;
import java.util.ArrayList;

public class BluePrint implements Serializable {
    private int id = 0;
    private String img = "";
    private String product_id = "";
    private String product_name = "";
    private int drawing_type = 0;
    private String material_id = "";
    private String material_use = "";
    private int max_make = 0;
    private int find_rate = 0;
    private int production_cost = 0;
    /**
     * buy_price is a long, matching the BIGINT column and the cursor.getLong read in BluePrintDAO.
     */
    private long buy_price = 0;

    /**
     * Package-private no-argument constructor. The fields keep the defaults above until setters
     * fill them, as BluePrintDAO.getRecord does.
     */
    BluePrint() {
    }

    public long getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(long buy_price) {
        this.buy_price = buy_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String name) {
        this.product_name = name;
    }

    public int getDrawing_type() {
        return drawing_type;
    }

    public void setDrawing_type(int type) {
        this.drawing_type = type;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_use() {
        return material_use;
    }

    public void setMaterial_use(String material_use) {
        this.material_use = material_use;
    }

    public int getMax_make() {
        return max_make;
    }

    public void setMax_make(int max_make) {
        this.max_make = max_make;
    }

    public int getFind_rate() {
        return find_rate;
    }

    public void setFind_rate(int find_rate) {
        this.find_rate = find_rate;
    }

    public int getProduction_cost() {
        return production_cost;
    }

    public void setProduction_cost(int production_cost) {
        this.production_cost = production_cost;
    }

    public ArrayList<String> getMaterialID(){
        ArrayList<String> res = new ArrayList<>();
        // Splits on each underscore, e.g. "a_b_c" gives [a, b, c]. material_id must be non-null,
        // or split throws.
        String[] temp = this.material_id.split("_");
        for (int i=0;i<temp.length;i++){
            res.add(temp[i]);
        }

        return res;
    }

    public ArrayList<Integer> getMaterialQty(){
        ArrayList<Integer> res = new ArrayList<>();
        String[] temp = this.material_use.split("_");
        for (int i=0;i<temp.length;i++){
            // Each part must parse as an int, e.g. "2_5" gives [2, 5]. A part that is not a number
            // makes this method throw NumberFormatException.
            res.add(Integer.parseInt(temp[i]));
        }
        return res;
    }

}
