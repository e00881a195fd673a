/*
 * Builds a fixed, in-memory table of country or region names paired with international dialing
 * codes, organized as a list of titled groups for a picker screen. The public builder assembles
 * each group by filling a fresh list of name/code models through the small factory method,
 * wrapping it in a group object with a title and appending that group to the result. The order of
 * the returned list is the order groups are appended: first a shortlist titled "常用", then
 * single-letter groups. No state is shared between calls. Every call creates new lists and
 * objects, so callers can keep or change what they receive.
 */
package net.galsabex.pet.utils;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.bean.MobileAttributionModel;
import net.galsabex.pet.bean.MobileAttributionMsg;

/**
 * Holds no fields and only static methods, so it is used without creating an instance.
 */
public class MobileAttributionProvider {
    /**
     * Returns 22 groups holding 232 entries in all, built from scratch on each call, so repeated
     * calls cost the same and never return the same objects. The letter groups run A through Z but
     * have no I, O, Q, U or V group. Position in the list therefore does not follow the alphabet
     * index: "J" sits at index 9 (shortlist 0, A 1 through H 8), and "Z" at index 21, the last
     * one. Entries inside a group keep the order they were added and are not sorted by name or
     * code.
     */
    public static List<MobileAttributionMsg> buildAttributionList(){
        // Outer list in display order; groups are appended one by one, so swapping two append
        // blocks reorders the screen.
        List<MobileAttributionMsg> result=new ArrayList<>();
        List<MobileAttributionModel> commonModels=new ArrayList<>();
        // Every group follows the same steps: a new model list, a new group object, adds, then
        // title and models are set and the group is appended. Reusing one list or one group object
        // across blocks would let later groups overwrite or merge into earlier ones.
        MobileAttributionMsg commonMsg=new MobileAttributionMsg();
        // The six shortlist entries also appear again in the letter groups (for example "韩国" under
        // H and "日本" under R), so a name alone can match two entries in the returned data.
        commonModels.add(createModel("中国大陆", "+86"));
        commonModels.add(createModel("香港", "+852"));
        commonModels.add(createModel("澳门", "+853"));
        commonModels.add(createModel("台湾", "+886"));
        commonModels.add(createModel("韩国", "+82"));
        commonModels.add(createModel("日本", "+81"));
        // Titles are plain strings written here; nothing derives them from the names, so which
        // group a name belongs to is decided only by the block it is written in.
        commonMsg.setTitle("常用");
        commonMsg.setModels(commonModels);
        // The group is appended only after its list is fully filled and set. The group then holds
        // every entry whether or not the setter keeps the list reference or copies it.
        result.add(commonMsg);
        //A
        List<MobileAttributionModel> modelsA=new ArrayList<>();
        MobileAttributionMsg msgA=new MobileAttributionMsg();
        // Codes are passed as strings that keep the leading "+", and range from two characters
        // ("+7") to five ("+1264"), so callers that compare or display them should treat them as
        // text rather than numbers.
        modelsA.add(createModel("阿尔巴尼亚", "+355"));
        modelsA.add(createModel("阿尔基里亚", "+213"));
        modelsA.add(createModel("阿根廷", "+54"));
        modelsA.add(createModel("爱尔兰", "+353"));
        modelsA.add(createModel("埃及", "+20"));
        modelsA.add(createModel("埃塞俄比亚", "+251"));
        modelsA.add(createModel("爱沙尼亚", "+372"));
        modelsA.add(createModel("阿拉伯联合酋长国", "+971"));
        modelsA.add(createModel("阿鲁巴", "+297"));
        modelsA.add(createModel("阿曼", "+968"));
        modelsA.add(createModel("安道尔", "+376"));
        modelsA.add(createModel("安哥拉", "+244"));
        modelsA.add(createModel("安圭拉", "+1264"));
        modelsA.add(createModel("安提瓜和巴布达", "+1268"));
        modelsA.add(createModel("澳大利亚", "+61"));
        modelsA.add(createModel("奥地利", "+43"));
        modelsA.add(createModel("阿塞拜疆", "+994"));
        // Same title-then-models order as the shortlist. Neither setter is read back here, so
        // their order only matters if the bean's setters depend on each other.
        msgA.setTitle("A");
        msgA.setModels(modelsA);
        result.add(msgA);
        //B
        List<MobileAttributionModel> modelsB=new ArrayList<>();
        MobileAttributionMsg msgB=new MobileAttributionMsg();
        modelsB.add(createModel("保加利亚", "+359"));
        modelsB.add(createModel("巴拿马", "+507"));
        modelsB.add(createModel("巴林", "+973"));
        modelsB.add(createModel("巴拉圭", "+595"));
        modelsB.add(createModel("巴基斯坦", "+92"));
        modelsB.add(createModel("百慕大", "+1441"));
        modelsB.add(createModel("白俄罗斯", "+375"));
        modelsB.add(createModel("巴哈马", "+1242"));
        modelsB.add(createModel("巴布亚新几内亚", "+675"));
        modelsB.add(createModel("巴西", "+55"));
        modelsB.add(createModel("北马里亚纳群岛", "+1670"));
        modelsB.add(createModel("贝宁", "+229"));
        modelsB.add(createModel("比利时", "+32"));
        modelsB.add(createModel("冰岛", "+354"));
        modelsB.add(createModel("博茨瓦纳", "+267"));
        // "+1" is given to more than one entry in this table (here, "加拿大" under J and "美国" under
        // M). A lookup from code back to a name cannot pick a single entry on its own.
        modelsB.add(createModel("波多黎各", "+1"));
        modelsB.add(createModel("波兰", "+48"));
        modelsB.add(createModel("玻利维亚", "+591"));
        modelsB.add(createModel("伯利兹", "+501"));
        modelsB.add(createModel("波斯尼亚和黑塞哥维那", "+387"));
        modelsB.add(createModel("不丹", "+975"));
        modelsB.add(createModel("布基纳法索", "+226"));
        modelsB.add(createModel("布隆迪", "+257"));
        msgB.setTitle("B");
        msgB.setModels(modelsB);
        result.add(msgB);
        //C
        List<MobileAttributionModel> modelsC=new ArrayList<>();
        MobileAttributionMsg msgC=new MobileAttributionMsg();
        // Smallest group in the table, with two entries. Every group built here has at least two,
        // so no empty group is ever returned.
        modelsC.add(createModel("朝鲜", "+850"));
        modelsC.add(createModel("赤道几内亚", "+240"));
        msgC.setTitle("C");
        msgC.setModels(modelsC);
        result.add(msgC);
        //D
        List<MobileAttributionModel> modelsD=new ArrayList<>();
        MobileAttributionMsg msgD=new MobileAttributionMsg();
        modelsD.add(createModel("丹麦", "+45"));
        modelsD.add(createModel("德国", "+49"));
        modelsD.add(createModel("东帝汶", "+670"));
        modelsD.add(createModel("多哥", "+228"));
        modelsD.add(createModel("多米尼加共和国", "+1809"));
        modelsD.add(createModel("多米尼克", "+1767"));
        msgD.setTitle("D");
        msgD.setModels(modelsD);
        result.add(msgD);
        //E
        List<MobileAttributionModel> modelsE=new ArrayList<>();
        MobileAttributionMsg msgE=new MobileAttributionMsg();
        modelsE.add(createModel("厄瓜多尔", "+593"));
        modelsE.add(createModel("厄立特里亚", "+291"));
        // "+7" is also used by "哈萨克斯坦" in the H group, another code that is not unique across the
        // list.
        modelsE.add(createModel("俄罗斯", "+7"));
        msgE.setTitle("E");
        msgE.setModels(modelsE);
        result.add(msgE);
        //F
        List<MobileAttributionModel> modelsF=new ArrayList<>();
        MobileAttributionMsg msgF=new MobileAttributionMsg();
        modelsF.add(createModel("法国", "+33"));
        modelsF.add(createModel("法罗群岛", "+298"));
        modelsF.add(createModel("梵蒂冈", "+379"));
        modelsF.add(createModel("法属波利尼西亚", "+689"));
        modelsF.add(createModel("法属圣马丁", "+1599"));
        modelsF.add(createModel("斐济", "+679"));
        modelsF.add(createModel("菲律宾", "+63"));
        modelsF.add(createModel("芬兰", "+358"));
        modelsF.add(createModel("佛得角", "+238"));
        modelsF.add(createModel("福克兰群岛", "+500"));
        msgF.setTitle("F");
        msgF.setModels(modelsF);
        result.add(msgF);
        //G
        List<MobileAttributionModel> modelsG=new ArrayList<>();
        MobileAttributionMsg msgG=new MobileAttributionMsg();
        modelsG.add(createModel("冈比亚", "+220"));
        modelsG.add(createModel("刚果(布)", "+242"));
        modelsG.add(createModel("刚果(金)", "+243"));
        modelsG.add(createModel("格陵兰", "+299"));
        modelsG.add(createModel("格林纳达", "+1473"));
        modelsG.add(createModel("格鲁吉亚", "+995"));
        modelsG.add(createModel("哥伦比亚", "+57"));
        modelsG.add(createModel("哥斯达黎加", "+506"));
        modelsG.add(createModel("关岛", "+1671"));
        modelsG.add(createModel("古巴", "+53"));
        modelsG.add(createModel("圭亚那", "+592"));
        msgG.setTitle("G");
        msgG.setModels(modelsG);
        result.add(msgG);
        //H
        List<MobileAttributionModel> modelsH=new ArrayList<>();
        MobileAttributionMsg msgH=new MobileAttributionMsg();
        modelsH.add(createModel("海地", "+509"));
        // Second copy of a shortlist entry. It is a separate model object built by its own factory
        // call, not the same instance as the one in the shortlist.
        modelsH.add(createModel("韩国", "+82"));
        modelsH.add(createModel("哈萨克斯坦", "+7"));
        modelsH.add(createModel("荷兰", "+31"));
        modelsH.add(createModel("荷属安地列斯群岛", "+599"));
        modelsH.add(createModel("洪都拉斯", "+504"));
        msgH.setTitle("H");
        msgH.setModels(modelsH);
        result.add(msgH);
        //J
        List<MobileAttributionModel> modelsJ=new ArrayList<>();
        MobileAttributionMsg msgJ=new MobileAttributionMsg();
        modelsJ.add(createModel("加纳", "+233"));
        modelsJ.add(createModel("加拿大", "+1"));
        modelsJ.add(createModel("柬埔寨", "+855"));
        modelsJ.add(createModel("加蓬", "+241"));
        modelsJ.add(createModel("吉布提", "+253"));
        modelsJ.add(createModel("捷克共和国", "+420"));
        modelsJ.add(createModel("吉尔吉斯斯坦", "+996"));
        modelsJ.add(createModel("基里巴斯", "+686"));
        modelsJ.add(createModel("津巴布韦", "+263"));
        modelsJ.add(createModel("几内亚", "+224"));
        modelsJ.add(createModel("几内亚比绍", "+245"));
        msgJ.setTitle("J");
        msgJ.setModels(modelsJ);
        result.add(msgJ);
        //K
        List<MobileAttributionModel> modelsK=new ArrayList<>();
        MobileAttributionMsg msgK=new MobileAttributionMsg();
        modelsK.add(createModel("开曼群岛", "+1345"));
        modelsK.add(createModel("喀麦隆", "+237"));
        modelsK.add(createModel("卡塔尔", "+974"));
        // "+61" appears three times in the table: "澳大利亚" in A, this entry, and "圣诞岛" in S.
        modelsK.add(createModel("科科斯(基林)群岛", "+61"));
        modelsK.add(createModel("克罗地亚", "+385"));
        modelsK.add(createModel("科摩罗", "+269"));
        modelsK.add(createModel("肯尼亚", "+254"));
        modelsK.add(createModel("科特迪瓦", "+225"));
        modelsK.add(createModel("科威特", "+965"));
        modelsK.add(createModel("库克群岛", "+682"));
        msgK.setTitle("K");
        msgK.setModels(modelsK);
        result.add(msgK);
        //L
        List<MobileAttributionModel> modelsL=new ArrayList<>();
        MobileAttributionMsg msgL=new MobileAttributionMsg();
        modelsL.add(createModel("来锁特", "+266"));
        modelsL.add(createModel("老挝", "+856"));
        modelsL.add(createModel("拉脱维亚", "+371"));
        modelsL.add(createModel("黎巴嫩", "+961"));
        modelsL.add(createModel("利比里亚", "+231"));
        modelsL.add(createModel("利比亚", "+218"));
        modelsL.add(createModel("列支敦士登", "+423"));
        modelsL.add(createModel("立陶宛", "+370"));
        modelsL.add(createModel("罗马尼亚", "+40"));
        modelsL.add(createModel("卢森堡", "+352"));
        modelsL.add(createModel("卢旺达", "+250"));
        msgL.setTitle("L");
        msgL.setModels(modelsL);
        result.add(msgL);
        //M
        List<MobileAttributionModel> modelsM=new ArrayList<>();
        MobileAttributionMsg msgM=new MobileAttributionMsg();
        modelsM.add(createModel("马达加斯加", "+261"));
        modelsM.add(createModel("马尔代夫", "+960"));
        modelsM.add(createModel("马耳他", "+356"));
        modelsM.add(createModel("马来西亚", "+60"));
        modelsM.add(createModel("马拉维", "+265"));
        modelsM.add(createModel("马里", "+223"));
        // Shares "+44" with "英国" in the Y group.
        modelsM.add(createModel("曼岛", "+44"));
        modelsM.add(createModel("毛里求斯", "+230"));
        modelsM.add(createModel("毛里塔尼亚", "+222"));
        modelsM.add(createModel("马其顿", "+389"));
        modelsM.add(createModel("马绍尔群岛", "+692"));
        modelsM.add(createModel("马约特", "+262"));
        // Third entry with "+1", after "波多黎各" in B and "加拿大" in J.
        modelsM.add(createModel("美国", "+1"));
        modelsM.add(createModel("美属萨摩亚", "+1684"));
        modelsM.add(createModel("美属维京群岛", "+1340"));
        modelsM.add(createModel("蒙古", "+976"));
        modelsM.add(createModel("孟加拉国", "+880"));
        modelsM.add(createModel("蒙特塞拉特", "+1664"));
        modelsM.add(createModel("缅甸", "+95"));
        modelsM.add(createModel("密克罗尼西亚", "+691"));
        modelsM.add(createModel("秘鲁", "+51"));
        modelsM.add(createModel("摩尔多瓦", "+373"));
        modelsM.add(createModel("摩洛哥", "+212"));
        modelsM.add(createModel("摩纳哥", "+377"));
        modelsM.add(createModel("莫桑比克", "+258"));
        modelsM.add(createModel("墨西哥", "+52"));
        msgM.setTitle("M");
        msgM.setModels(modelsM);
        result.add(msgM);
        //N
        List<MobileAttributionModel> modelsN=new ArrayList<>();
        MobileAttributionMsg msgN=new MobileAttributionMsg();
        modelsN.add(createModel("纳米比亚", "+264"));
        modelsN.add(createModel("南非", "+27"));
        modelsN.add(createModel("南极洲", "+672"));
        modelsN.add(createModel("瑙鲁", "+674"));
        modelsN.add(createModel("尼泊尔", "+977"));
        modelsN.add(createModel("尼加拉瓜", "+505"));
        modelsN.add(createModel("尼日尔", "+227"));
        modelsN.add(createModel("尼日利亚", "+234"));
        modelsN.add(createModel("纽埃", "+683"));
        modelsN.add(createModel("挪威", "+47"));
        msgN.setTitle("N");
        msgN.setModels(modelsN);
        result.add(msgN);
        //P
        List<MobileAttributionModel> modelsP=new ArrayList<>();
        // P comes straight after N with no O group, and R after P with no Q group. Counting on one
        // group per letter would shift every index from here on.
        MobileAttributionMsg msgP=new MobileAttributionMsg();
        modelsP.add(createModel("帕劳", "+680"));
        modelsP.add(createModel("皮特凯恩群岛", "+870"));
        modelsP.add(createModel("葡萄牙", "+351"));
        msgP.setTitle("P");
        msgP.setModels(modelsP);
        result.add(msgP);
        //R
        List<MobileAttributionModel> modelsR=new ArrayList<>();
        MobileAttributionMsg msgR=new MobileAttributionMsg();
        // Repeats the shortlist's "日本" with the same code, so the two entries are equal in content
        // but remain distinct objects.
        modelsR.add(createModel("日本", "+81"));
        modelsR.add(createModel("瑞典", "+46"));
        modelsR.add(createModel("瑞士", "+41"));
        msgR.setTitle("R");
        msgR.setModels(modelsR);
        result.add(msgR);
        //S
        List<MobileAttributionModel> modelsS=new ArrayList<>();
        MobileAttributionMsg msgS=new MobileAttributionMsg();
        modelsS.add(createModel("萨尔瓦多", "+503"));
        modelsS.add(createModel("塞尔维亚", "+381"));
        modelsS.add(createModel("塞拉利昂", "+232"));
        modelsS.add(createModel("塞内加尔", "+221"));
        modelsS.add(createModel("塞浦路斯", "+357"));
        modelsS.add(createModel("塞舌尔", "+248"));
        modelsS.add(createModel("萨摩亚", "+685"));
        modelsS.add(createModel("沙特阿拉伯", "+966"));
        modelsS.add(createModel("圣巴泰勒米", "+590"));
        modelsS.add(createModel("圣诞岛", "+61"));
        modelsS.add(createModel("圣多美和普林西比", "+239"));
        modelsS.add(createModel("圣赫勒拿", "+290"));
        modelsS.add(createModel("圣基茨和尼维斯", "+1869"));
        modelsS.add(createModel("圣卢西亚", "+1758"));
        modelsS.add(createModel("圣马力诺", "+378"));
        modelsS.add(createModel("圣皮埃尔和密克隆群岛", "+508"));
        modelsS.add(createModel("圣文森特和格林纳丁斯", "+1784"));
        modelsS.add(createModel("斯里兰卡", "+94"));
        modelsS.add(createModel("斯洛伐克", "+421"));
        modelsS.add(createModel("斯洛文尼亚", "+386"));
        modelsS.add(createModel("斯威士兰", "+268"));
        modelsS.add(createModel("苏丹", "+249"));
        modelsS.add(createModel("苏里南", "+597"));
        modelsS.add(createModel("所罗门群岛", "+677"));
        modelsS.add(createModel("索马里", "+252"));
        msgS.setTitle("S");
        msgS.setModels(modelsS);
        result.add(msgS);
        //T
        List<MobileAttributionModel> modelsT=new ArrayList<>();
        MobileAttributionMsg msgT=new MobileAttributionMsg();
        modelsT.add(createModel("泰国", "+66"));
        // Repeats the shortlist's "台湾" entry. Filtering the whole result by name will return both
        // copies.
        modelsT.add(createModel("台湾", "+886"));
        modelsT.add(createModel("塔吉克斯坦", "+992"));
        modelsT.add(createModel("汤加", "+676"));
        modelsT.add(createModel("坦桑尼亚", "+255"));
        modelsT.add(createModel("特克斯和凯科斯群岛", "+1649"));
        modelsT.add(createModel("特立尼达和多巴哥", "+1868"));
        modelsT.add(createModel("土耳其", "+90"));
        modelsT.add(createModel("土库曼斯坦", "+993"));
        modelsT.add(createModel("突尼斯", "+216"));
        modelsT.add(createModel("托克劳", "+690"));
        modelsT.add(createModel("图瓦卢", "+688"));
        msgT.setTitle("T");
        msgT.setModels(modelsT);
        result.add(msgT);
        //W
        List<MobileAttributionModel> modelsW=new ArrayList<>();
        // W follows T with no U or V group, the last gap before the closing X, Y and Z groups.
        MobileAttributionMsg msgW=new MobileAttributionMsg();
        modelsW.add(createModel("瓦利斯和富图纳", "+681"));
        modelsW.add(createModel("瓦努阿图", "+678"));
        modelsW.add(createModel("危地马拉", "+502"));
        modelsW.add(createModel("委内瑞拉", "+58"));
        modelsW.add(createModel("文莱", "+673"));
        modelsW.add(createModel("乌干达", "+256"));
        modelsW.add(createModel("乌克兰", "+380"));
        modelsW.add(createModel("乌拉圭", "+598"));
        modelsW.add(createModel("乌兹别克斯坦", "+998"));
        msgW.setTitle("W");
        msgW.setModels(modelsW);
        result.add(msgW);
        //X
        List<MobileAttributionModel> modelsX=new ArrayList<>();
        MobileAttributionMsg msgX=new MobileAttributionMsg();
        modelsX.add(createModel("西班牙", "+34"));
        modelsX.add(createModel("希腊", "+30"));
        modelsX.add(createModel("新加坡", "+65"));
        modelsX.add(createModel("新喀里多尼亚", "+687"));
        modelsX.add(createModel("新西兰", "+64"));
        modelsX.add(createModel("匈牙利", "+36"));
        modelsX.add(createModel("叙利亚", "+963"));
        msgX.setTitle("X");
        msgX.setModels(modelsX);
        result.add(msgX);
        //Y
        List<MobileAttributionModel> modelsY=new ArrayList<>();
        MobileAttributionMsg msgY=new MobileAttributionMsg();
        modelsY.add(createModel("牙买加", "+1876"));
        modelsY.add(createModel("亚美尼亚", "+374"));
        modelsY.add(createModel("也门", "+967"));
        modelsY.add(createModel("意大利", "+39"));
        modelsY.add(createModel("伊拉克", "+964"));
        modelsY.add(createModel("伊朗", "+98"));
        modelsY.add(createModel("印度", "+91"));
        modelsY.add(createModel("英国", "+44"));
        modelsY.add(createModel("印度尼西亚", "+62"));
        modelsY.add(createModel("英属维京群岛", "+1284"));
        modelsY.add(createModel("以色列", "+972"));
        modelsY.add(createModel("约旦", "+962"));
        modelsY.add(createModel("越南", "+84"));
        msgY.setTitle("Y");
        msgY.setModels(modelsY);
        result.add(msgY);
        //Z
        List<MobileAttributionModel> modelsZ=new ArrayList<>();
        MobileAttributionMsg msgZ=new MobileAttributionMsg();
        modelsZ.add(createModel("赞比亚", "+260"));
        modelsZ.add(createModel("乍得", "+235"));
        modelsZ.add(createModel("直布罗陀", "+350"));
        modelsZ.add(createModel("智利", "+56"));
        modelsZ.add(createModel("中非共和国", "+236"));
        // "中国大陆", "澳门" and "香港" repeat three shortlist entries, so this final group and the first
        // group share half of the shortlist's six names. Their relative order here differs from
        // the shortlist, because each group keeps its own insertion order.
        modelsZ.add(createModel("中国大陆", "+86"));
        modelsZ.add(createModel("澳门", "+853"));
        modelsZ.add(createModel("香港", "+852"));
        msgZ.setTitle("Z");
        msgZ.setModels(modelsZ);
        result.add(msgZ);
        // Returns the mutable list built above. The result always has 22 groups, with the
        // shortlist first and Z last.
        return result;
    }
    /**
     * Factory that passes its arguments straight to the model constructor in name-then-code order.
     * Swapping the arguments at a call site compiles without error, since both are strings, but
     * stores the code as the name. No trimming or format check is applied.
     */
    public static MobileAttributionModel createModel(String countryName,String code){
        return new MobileAttributionModel(countryName,code);
    }
}
