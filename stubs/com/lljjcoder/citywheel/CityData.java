/*
 * Replacement for the unserved city picker library (com.lljjcoder), written from this project's callers.
 * The built-in region data the picker offers: the four municipalities (grouped under 直辖市, the picker's
 * default province) and a few provinces with some of their cities, each city with its districts.
 * One line per province: "province=city:district,district;city:district,...".
 */
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CityData {
    /**
     * Holds only seven entries with a few cities each, unlike the library, which ships region data
     * for all of China; a default province, city or district missing here falls back to the first
     * entry.
     */
    private static final String[] DATA = {
            "直辖市="
                    + "北京:东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,"
                    + "怀柔区,平谷区,密云区,延庆区;"
                    + "天津:和平区,河东区,河西区,南开区,河北区,红桥区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,"
                    + "滨海新区,宁河区,静海区,蓟州区;"
                    + "上海:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,"
                    + "松江区,青浦区,奉贤区,崇明区;"
                    + "重庆:万州区,涪陵区,渝中区,大渡口区,江北区,沙坪坝区,九龙坡区,南岸区,北碚区,綦江区,大足区,渝北区,"
                    + "巴南区,黔江区,长寿区,江津区,合川区,永川区,南川区,璧山区,铜梁区,潼南区,荣昌区,开州区,梁平区,"
                    + "武隆区,城口县,丰都县,垫江县,忠县,云阳县,奉节县,巫山县,巫溪县",
            "广东="
                    + "广州:荔湾区,越秀区,海珠区,天河区,白云区,黄埔区,番禺区,花都区,南沙区,从化区,增城区;"
                    + "深圳:罗湖区,福田区,南山区,宝安区,龙岗区,盐田区,龙华区,坪山区,光明区;"
                    + "珠海:香洲区,斗门区,金湾区",
            "江苏="
                    + "南京:玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区,雨花台区,江宁区,六合区,溧水区,高淳区;"
                    + "苏州:姑苏区,虎丘区,吴中区,相城区,吴江区,常熟市,张家港市,昆山市,太仓市;"
                    + "无锡:梁溪区,锡山区,惠山区,滨湖区,新吴区,江阴市,宜兴市",
            "浙江="
                    + "杭州:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区,临平区,钱塘区,富阳区,临安区,桐庐县,淳安县,建德市;"
                    + "宁波:海曙区,江北区,北仑区,镇海区,鄞州区,奉化区,象山县,宁海县,余姚市,慈溪市",
            "山东="
                    + "济南:历下区,市中区,槐荫区,天桥区,历城区,长清区,章丘区,济阳区,莱芜区,钢城区,平阴县,商河县;"
                    + "青岛:市南区,市北区,黄岛区,崂山区,李沧区,城阳区,即墨区,胶州市,平度市,莱西市",
            "湖北="
                    + "武汉:江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区,东西湖区,汉南区,蔡甸区,江夏区,黄陂区,新洲区",
            "四川="
                    + "成都:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,青白江区,新都区,温江区,双流区,郫都区,新津区,"
                    + "简阳市,都江堰市,彭州市,邛崃市,崇州市,金堂县,大邑县,蒲江县",
    };

    private static List<ProvinceBean> sProvinces;

    private CityData() {
    }

    /** All provinces, parsed once. */
    static synchronized List<ProvinceBean> provinces() {
        if (sProvinces == null) {
            List<ProvinceBean> provinces = new ArrayList<ProvinceBean>();
            for (String line : DATA) {
                int eq = line.indexOf('=');
                ProvinceBean province = new ProvinceBean(line.substring(0, eq));
                for (String cityPart : line.substring(eq + 1).split(";")) {
                    int colon = cityPart.indexOf(':');
                    CityBean city = new CityBean(cityPart.substring(0, colon));
                    for (String district : cityPart.substring(colon + 1).split(",")) {
                        city.getCityList().add(new DistrictBean(district));
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
            sProvinces = Collections.unmodifiableList(provinces);
        }
        return sProvinces;
    }
}
