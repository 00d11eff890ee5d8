package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Connector;

import main.GameMidlet;
import main.MainCanvas;

public final class wapviphack1
        extends Thread {

    public static wapviphack1 dd;
    public byte load;
    public static int endi, svx1, svx2;
    public static int k_max, k_min;
    public static int az3, ena1, ena2, nvx, nvy, pet, scoin, stype, scd, o_h, o_m, o_s, ichuc, reMT, dem,
            iphao1, iphao2, iphao3, ihon;
    public static int tangqua1, tangqua2, demPT;
    public static int msan, itopen, i1gd, i3gd;
    public static byte cnab, cnab1, cnab2, st;
    public static byte tsk, tskm;
    public static byte enbi4, zero, i2gd;
    public static String cnas;
    public static String svx3;
    public static boolean ruong, tb, autobkc, autoAn, autoChucTet, autoPhao1, autoPhao2, autoPhao3, autoHon, autoPT, runPT, autoHoi, autoCuoc1, autoCuoc2, autoHS,
            autoKill, autoNext, npc1, npc2, npc3, npc4, npc5, sanNPC, autoThuoc1, autoThuoc2, blockChat;
    public static boolean sEffect, autopet, atlo, autoNemT, pknpc, hientt;
    public static boolean evt[], evsn[];

    public static long tcuoc, tnpc, tthuoc, tphao, tpknpc, lPT;
    public static long topen, tsnpc, ttb;
    public static int[] map;
    public static int khu;
    public Random rd;
    public static autoav atv;

    public static String o_time, cauhoi, url1, url2, nnpc;

    public static wapviphack3 wvh3;
    public static short tlphuthuy, monan, acx, svma;
    public String[] dsCH;
    public String[] dsDA;
    public static StringBuffer dscau;

    public static String[] afish, nsnpc;
    public static Image tranp;
    static {
        Static.regClass(166);
        cinitclone();
    }

    public static void cinitclone() {
        itopen = 5;
        nnpc = "xuong.kho";
        wvh3 = new wapviphack3();
        dscau = new StringBuffer();

        afish = new String[]{"http://av.fishhub.example/fish/", "q.php?s=", "s.php?s=", "&k=", "&v=", ".txt"};
        nsnpc = wapviphack3.pla(nnpc, ";");

        zero = 0;
        tpknpc = 100L;
        pknpc = true;
        msan = 0;
        k_max = 20;
        evt = new boolean[8];
        evsn = new boolean[8];
        map = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 13, 14, 15, 16, 17, 23};
        scoin = 2000;
        stype = 5;
        st = -1;
        tsk = 5;
        tskm = 5;
        cnas = "null";
        autoNext = true;
        npc5 = true;
        npc4 = true;
        npc3 = true;
        npc2 = true;
        npc1 = true;
        blockChat = false;

        tcuoc = 2000L;
        tnpc = 3000L;
        tthuoc = 1000L;
        tphao = 500L;
        atv = new autoav();
    }

    public wapviphack1() {
        khu = 0;
        rd = new Random();
        String ktha = readKT("/AutoPhuThuy.clazz");
        String data[] = wapviphack3.pla(ktha, "[br]");
        dsCH = new String[data.length];
        dsDA = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            dsCH[i] = sql(data[i], "ch");
            dsDA[i] = sql(data[i], "da");
        }
        try {
            tranp = Image.createImage("/WapVip/tranp.png");
        } catch (Exception e) {
        }
    }

    public static wapviphack1 getInstance() {
        if (dd == null) {
            dd = new wapviphack1();
        }
        return dd;
    }
    public boolean draw = false;

    public void draw(Graphics g) {
        g.setColor(0xFF0000);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (hieuung.t() - eTime > 1000) {
            Display2.update((byte) 1);
            eTime = hieuung.t();
        }
        if (draw) {

            g.drawString("LOAD ID: " + load, 10, 106, 36);
            g.drawString("MAP ID: " + Display2.mapId, 10, 126, 36);
            g.drawString("Menu: (" + ena1 + " , " + ena2 + ")", 10, 146, 36);
            g.drawString("Tặng quà: (" + tangqua1 + " , " + tangqua2 + ")", 10, 166, 36);
            g.drawString("GD: (" + i1gd + " , " + i2gd + " , " + i3gd + ")", 10, 186, 36);
            g.drawString("Món ăn: " + monan, 10, 206, 36);

        }
        paint(g);
    }
    public long eTime;

    public void paint(Graphics g) {
        if (!hientt) {
            return;
        }
        Calendar cl = Calendar.getInstance();
        String s = adz(cl.get(Calendar.HOUR)) + ":" + adz(cl.get(Calendar.MINUTE)) + ":" + adz(cl.get(Calendar.SECOND)) + (cl.get(0) == 1 ? " AM" : " PM");
        MainCanvas.textRenderer.drawString(g, s, 5, 20, 0);
        if (GameMidlet.player.money[0] > 0) {

            String str2 = ple(GameMidlet.player.money[0]) + " xu - " + ple(GameMidlet.player.money[2]) + " lượng";
            MainCanvas.textRenderer.drawString(g, str2, 5, 32, 0);

        }
    }

    public static void monan() {
        if (GameState.recipeId > 0) {
            GameState.getInstance().refresh();
            svma = GameState.recipeId;

            if (GameState.cookTime <= 0) {
                GameState.getInstance().request(2);
                Sleep(500L);
                Building item = null;
                CardData recipe = (CardData) UnitData.recipes.elementAt(svma - 1);
                for (int j = 0; j < recipe.itemIds.length; j++) {
                    if (recipe.itemIds[j] < 100) {
                        item = GameState.findItem(recipe.itemIds[j]);
                    } else {
                        item = GameState.findFoodItem(recipe.itemIds[j]);
                    }
                    if ((item == null) || (item.quantity < recipe.itemCounts[j])) {
                        break;
                    }
                }
                Messenger.getInstance().sendCook(svma);
            }
            MenuScreen.getInstance().close();
        }
    }

    public static String adz(int i2) {
        String s2 = (new StringBuffer()).append(i2).toString();
        if (i2 < 10) {
            s2 = (new StringBuffer()).append("0").append(i2).toString();
        }
        return s2;
    }

    public static String ple(long l) {
        int j = 1;
        String str = null;
        for (int i = 0; i < j; i++) {
            str = "";
            long l2 = l / 1000L;
            for (int j1 = 0; j1 < l2 + 1L; j1++) {
                if (l < 1000L) {
                    str = l + str;
                    break;
                }
                long l3;
                if ((l3 = l % 1000L) == 0L) {
                    str = ".000" + str;
                } else if (l3 < 10L) {
                    str = ".00" + l3 + str;
                } else if (l3 < 100L) {
                    str = ".0" + l3 + str;
                } else {
                    str = "." + l3 + str;
                }
                l /= 1000L;
            }
        }
        return str;
    }

    public void nhanQua() {
        if (Display2.mapId != 0 && Display2.mapId != 11) {
            chuyenMap(11);
            Sleep(2000L);
            return;
        }
        if (Display2.mapId == 11) {
            chuyenMap(0);
            Sleep(2000L);
        }
        if (Display2.mapId == 0) {
            GameSender.getInstance().chat("chuc mung sinh nhat");
            Sleep(1000L);
        }
    }

    public void run() {
        while (true) {
            autoPT();
            if (autoChucTet) {
                autoChucTet();
            }

            if (autoHon) {
                autoHon();
            }

            autoDotPhao();

            if (atlo) {
                wvh3.autoOut();
            }

            if (autopet) {
                autoDuaPet();
            }

            autoZom();
            if (evt[0]) {
                nhanQua();
            }

            if (evt[5]) {
                autoEv(5);
            }

            if (autoAn) {
                autoAn();
            }

            if (autoHoi) {
                autoHoi();
            }

            if (autoKill) {
                autoFunc(4);
            }

            if (sanNPC) {
                autoSanNPC();
            }

            if (evsn[0]) {
                autoNem(1);
            }

            if (evsn[1]) {
                autoNem(2);
            }
            if (evsn[2]) {
                if (t() - topen > itopen * 60000) {
                    autoNem(3);
                    topen = t();
                }
            }
            if (evsn[3]) {
                autoNem(4);
            }

            Sleep(1L);
        }
    }

    public void autoHoi() {
        if (GameMidlet.stats.energy < tsk) {
            ServerRequests.getInstance().sendAction(25, -1);
            Sleep(300L);
        }
    }

    public void autoAn() {
        if (Display2.mapId == 17) {
            return;
        }
        if (GameMidlet.stats.energy < tsk) {
            GameMidlet.stats.energy += 25;
            GameSender.getInstance().useItem((short) 5);
            Sleep(300L);
        }
    }

    public void autoDotPhao() {
        int i = 0;
        while (i < iphao1 && autoPhao1) {
            ServerRequests.getInstance().sendAction(47, -1);
            i++;
            Sleep(500L);
        }
        autoPhao1 = false;
        i = 0;
        while (i < iphao2 && autoPhao2) {
            ServerRequests.getInstance().sendAction(20, -1);
            i++;
            Sleep(500L);
        }
        autoPhao2 = false;
        i = 0;
        while (i < iphao3 && autoPhao3) {
            ServerRequests.getInstance().sendTarget(2000000012, (byte) (int) 0, 0);
            i++;
            Sleep(500L);
        }
        autoPhao3 = false;
    }

    public void autoHon() {
        if (reMT == 1 && Events.target != null) {
            for (int i = 0; i < Display2.objects.size(); i++) {
                Widget location1 = (Widget) Display2.objects.elementAt(i);
                if ((location1.type == 0)
                        && (((Player2) location1).name.indexOf(Profile.getInstance().player.getName()) == -1)) {
                    if (((Player2) location1).name.indexOf(".") == -1) {
                        GameSender.getInstance().sendInteraction(((Player2) location1).id, 102);
                        dem++;
                        if (dem >= ihon) {
                            autoHon = false;
                            dem = 0;
                            return;
                        }
                        Sleep(1000L);
                    }
                    Sleep(500L);
                }
            }
        }
        if (reMT == 2 && Events.target != null) {
            GameSender.getInstance().sendInteraction(Events.target.id, 102);
            dem++;
            if (dem >= ihon) {
                autoHon = false;
                dem = 0;
                return;
            }
            Sleep(1000L);
        }
    }

    public void autoChucTet() {
        if (reMT == 1 && Events.target != null) {
            for (int i = 0; i < Display2.objects.size(); i++) {
                Widget location1 = (Widget) Display2.objects.elementAt(i);
                if ((location1.type == 0)
                        && (((Player2) location1).name.indexOf(Profile.getInstance().player.getName()) == -1)) {
                    if (((Player2) location1).name.indexOf(".") == -1) {
                        ServerRequests.getInstance().sendAction(60, ((Player2) location1).id);
                        dem++;
                        if (dem >= ichuc) {
                            autoChucTet = false;
                            dem = 0;
                            return;
                        }
                        Sleep(500L);
                    }
                    Sleep(200L);
                }
            }
        }
        if (reMT == 2 && Events.target != null) {
            ServerRequests.getInstance().sendAction(60, Events.target.id);
            dem++;
            if (dem >= ichuc) {
                autoChucTet = false;
                dem = 0;
                return;
            }
            Sleep(500L);
        }
    }

    public void autoDuaPet() {
        try {
            for (int i = 0; i < 6; i++) {
                ActorSprite pet = PetManager.getInstance().pets[i];
                if (pet != null && pet.damage <= 0) {

                    if (pet.facing >= stype) {
                        PetManager.getInstance().pets[i].damage = scoin;
                        ServerRequests.getInstance().sendBet(pet.id, scoin);
                        Sleep(800L);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void sByte(byte i) {
        load = i;
        if (i == -24 && Display2.mapId >= 13 && Display2.mapId <= 16) {
            sMoi++;
        }
    }
    public static int sMoi;

    public void chuyenMap(int i) {
        try {
            MainCanvas.resetScreen();
            Events.reset();

            Display2.selectedId = -1;
            GameSender.getInstance().joinMap(i, -1);
            Sleep(2000L);
        } catch (Exception h) {
        }
    }

    public void autoFunc(int type) {
        switch (type) {
            case 1:
                ServerRequests.getInstance().sendAction(23, -1);
                Sleep(tcuoc);
                break;
            case 2:
                ServerRequests.getInstance().sendAction(24, -1);
                Sleep(tcuoc);
                break;
            case 3:
                ServerRequests.getInstance().sendAction(25, -1);
                Sleep(300L);
                break;
            case 4:
                Events.kill();
                Sleep(2000L);
                break;
            case 5:
                if (Events.target != null) {
                    ServerRequests.getInstance().sendAction(33, Events.target.id);
                }
                Sleep(tthuoc);
                break;
            case 6:
                if (Events.target != null) {
                    ServerRequests.getInstance().sendAction(34, Events.target.id);
                }
                Sleep(tthuoc);
                break;
            case 7:
                if (Events.target != null) {
                    ServerRequests.getInstance().sendAction(45, Events.target.id);
                }
                Sleep(500L);
                break;
        }
        return;
    }

    public void autoEv(int type) {
        switch (type) {
            case 5:
                ServerRequests.getInstance().sendAction(46, -1);
                Sleep(tphao);
                break;
        }
        return;
    }

    public void autoNem(int type) {
        switch (type) {
            case 1:
                ServerRequests.getInstance().sendAction(66, -1);
                Sleep(500L);
                break;
            case 2:
                ServerRequests.getInstance().sendAction(67, -1);
                Sleep(500L);
                break;
            case 3:
                ServerRequests.getInstance().sendAction(64, -1);
                break;
            case 4:
                if (Events.target != null) {
                    ServerRequests.getInstance().sendAction(51, Events.target.id);
                }
                Sleep(500L);
                break;
        }
        return;
    }

    public static void Sleep(long i) {
        try {
            Thread.sleep(i);
        } catch (Exception e) {
        }
    }

    public final void addTopMenuItems(Vector v) {
        if (Display2.mapId == 58) {
            v.insertElementAt(new MenuItem((!autoPT ? "Bật" : "Tắt") + " Trả Lời Phù Thủy", new sukien(78)), 0);
        }
        if (Display2.mapId == 6) {
            v.insertElementAt(new MenuItem((!autoav.autoav2 ? "Bật" : "Tắt") + " Auto Hỗ Trợ", new sukien(15)), 0);
            v.insertElementAt(new MenuItem((!autoav.autoav ? "Bật" : "Tắt") + " Auto Anh-Việt", new sukien(14)), 0);
        }
        if (Display2.mapId >= 13 && Display2.mapId <= 16) {
            v.insertElementAt(new MenuItem((!RemoteValueLoader.started ? "Bật" : "Tắt") + " Auto Fish", new RemoteValueLoader(!RemoteValueLoader.started)), 0);
            v.insertElementAt(new MenuItem("Shop Cá", new sukien(56)), 0);
        }
    }

    public final void addBottomMenuItems(Vector v) {
        v.addElement(new MenuItem("Auto Tìm NPC", new sukien(6)));
        v.addElement(new MenuItem((!autoPhao1 ? "Bật" : "Tắt") + " auto đổi điểm", new sukien(70)));
        v.addElement(new MenuItem((!autoPhao1 ? "Bật" : "Tắt") + " auto thả pháo", new sukien(68)));
        v.addElement(new MenuItem((!autoPhao2 ? "Bật" : "Tắt") + " auto thả bóng", new sukien(69)));
    }

    public final void mpet(Vector v) {
        v.addElement(new MenuItem("Auto đua Pet", new sukien(27)));
    }

    public static void check(String s) {

        if (s.indexOf("Bạn không đủ") != -1 || s.indexOf("Bạn cần") != -1 || s.indexOf("Bạn đã hết") != -1 || s.indexOf("Bạn đã nhận") != -1 || s.indexOf("Bạn phải có") != -1) {
            evt = new boolean[8];
            autoNemT = evsn[0] = evsn[1] = false;
        }

        if (s.indexOf("mừng bạn đã") != -1 && Display2.mapId == 58) {
            demPT++;
            Events.getInstance().showNotice("Đã trả lời đúng " + demPT + " câu.");
            ttb = t();
        }

        if (s.indexOf("Đã hết giờ đặt cược") != -1 || (autoHon && s.indexOf("yên tĩnh") != -1)) {
            return;
        }

        if (s.indexOf("Có lỗi xảy ra") != -1 && autobkc) {
            PacketWriter.getInstance().sendOpcode28();
            return;
        }

        if (((s.indexOf("Bạn phải có 3 viên kim cương xanh") != -1) && wapviphack3.tudong == 3) || (s.indexOf("Bạn đã hết kim cương xanh") != -1) && wapviphack3.tudong == 5) {
            if (autobkc) {
                scd = 1;
                return;
            }
        }

        if (((s.indexOf("Bạn đã hết ngọc") != -1 && wapviphack3.tudong == 5)
                || (s.indexOf("Bạn phải có 3 viên kim cương hy vọng") != -1 && wapviphack3.tudong == 3)
                || (s.indexOf("Bạn phải có 3 viên kim cương xanh") != -1 && wapviphack3.tudong == 2)
                || (s.indexOf("Bạn đã hết kim cương xanh") != -1 && wapviphack3.tudong == 1))) {
            if (autobkc) {
                scd = 0;
                if (tb) {
                    return;
                }
                if (wapviphack3.tudong == 1) {
                    MenuBuilder.openMenu("Vào lại!", "Đã bán hết kim cương xanh.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
                } else if (wapviphack3.tudong == 4) {
                    MenuBuilder.openMenu("Vào lại!", "Đã bán hết ngọc huyền bí.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
                } else if (wapviphack3.tudong == 5) {
                    MenuBuilder.openMenu("Vào lại!", "Đã bán hết K.C.X và N.H.B.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
                } else {
                    MenuBuilder.openMenu("Vào lại!", "Đã ghép kim cương.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
                }
                tb = true;
                return;
            }
        }

        if (s.indexOf("Hàng trong kho") != -1 && autobkc) {
            return;
        }

        if (s.indexOf("Bạn không còn cá") != -1 && RemoteValueLoader.started) {
            return;
        }

        if (s.indexOf("Bạn cần thuốc") != -1) {
            autoThuoc1 = autoThuoc2 = false;
        }
        MainCanvas.showMessage(s);
    }

    public final boolean blchat(String i) {
        if (!blockChat) {
            return false;
        }
        boolean isSpam = false;
        String text = cv(i);
        new bchat(-1);
        String[] words = null;
        words = new String[bchat.dsTu.length + bchat.dsTu2.length];

        for (int ix = 0; ix < bchat.dsTu.length; ix++) {
            words[ix] = bchat.dsTu[ix];
        }
        for (int i2 = 0; i2 < bchat.dsTu2.length; i2++) {
            words[bchat.dsTu.length + i2] = bchat.dsTu2[i2];
        }
        int b = 0;
        for (int s = 0; s < words.length; s++) {
            if (text.indexOf(words[s]) != -1) {
                b++;
            }
        }
        if (b != 0) {
            isSpam = true;
        }
        return isSpam;
    }

    public final boolean cchat(String text) {
        String inputLower = cv(text);
        if (inputLower.indexOf(".pro") != -1 || inputLower.indexOf(". pro") != -1 || inputLower.indexOf("zing4u") != -1) {
            return true;
        }
        int mapId = 0;
        if (inputLower.length() == 1) {
            return false;
        }
        if (numC(inputLower.substring(1, inputLower.length()))) {
            mapId = Integer.parseInt(inputLower.substring(1, inputLower.length()));
            if (inputLower.charAt(0) == 107) {
                GameSender.getInstance().joinMap(Display2.mapId, mapId);
                return true;
            }
        }
        return false;
    }

    public boolean numC(String s) {
        try {
            int n = Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    public char[] hoa = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public char[] thuong =
            {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

    // Lowercases only the ASCII letters A-Z
    public final String cv(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = -1;
            for (int j = 0; j < hoa.length; j++) {
                if (c == hoa[j]) {
                    index = j;
                }
            }

            if (index != -1) {
                result.append(thuong[index]);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public static String ix(boolean isActivating) {
        if (isActivating) {
            return "Đã kích hoạt ";
        } else {
            return "Đã vô hiệu hóa ";
        }
    }

    public static void iz(String string) {
        MainCanvas.showMessage(string);
    }

    public static void mCheck(String s) {

        if (s.indexOf("Bạn đã bị biến thành zombie") != -1) {
            if (evt[3]) {
                ServerRequests.getInstance().sendAction(57, -1);
            }
            if (evt[4]) {
                ServerRequests.getInstance().sendAction(58, -1);
            }
        }

    }

    public void autoSanNPC() {
        if (!sanNPC) {
            return;
        }
        if (ServerClient.getInstance().isConnected()) {
            for (int i = 0; i < Display2.objects.size(); i++) {
                Widget location1 = (Widget) Display2.objects.elementAt(i);
                if ((location1.type == 0)) {
                    Player2 value = (Player2) location1;
                    if (c_dsnpc(value.name)) {
                        if (t() - tsnpc > 30000L) {
                            Events.getInstance().showNotice("Đã tìm thấy NPC trong khu vực hiện tại.");
                            tsnpc = t();
                            ttb = t();
                        }
                        if (pknpc && GameMidlet.stats.energy >= 5) {
                            ServerRequests.getInstance().sendTarget(value.id, (byte) (int) 0, 0);
                            Sleep(tpknpc);
                        }
                        return;
                    }
                }
            }
            if (khu <= k_max) {
                GameSender.getInstance().chat("k" + khu);
                khu++;
                tsnpc = t() - (29000L);
            } else {
                if (msan == 0) {
                    int mapIndex = rd.nextInt(map.length);
                    chuyenMap(map[mapIndex]);
                }
                khu = k_min;
            }
        } else {
            while (!ServerClient.getInstance().isConnected()) {
                NetworkManager.getInstance().connect();
                Sleep(2000L);
                Events.restart();
                Sleep(5000L);
                Profile.getInstance().login();
                MapScreen.getInstance().selectedIndex = 5;
                ServerRequests.getInstance().sendCommand(9);
                iz("Xin chờ giây lát...");
                Sleep(3000L);
                GameSender.getInstance().joinMap(map[rd.nextInt(map.length)], -1);
            }
        }
        Sleep(tnpc);
    }

    public static boolean c_dsnpc(String name) {
        for (int i = 0; i < nsnpc.length; i++) {
            if (nsnpc[i].indexOf(name) != -1) {
                return true;
            }
        }
        return false;
    }

    public static void Char(Vector v) {
    }

    public void autoZom() {
        if (!evt[1] && !evt[2]) {
            return;
        }
        for (int i = 0; i < Display2.objects.size(); i++) {
            Widget location1 = (Widget) Display2.objects.elementAt(i);
            if ((location1.type == 0)
                    && (((Player2) location1).name.indexOf(Profile.getInstance().player.getName()) == -1)) {
                if (evt[1] && ((Player2) location1).name.indexOf(".") == -1) {
                    ServerRequests.getInstance().sendAction(55, ((Player2) location1).id);
                    Sleep(1000L);
                }
                if (evt[2] && ((Player2) location1).name.indexOf(".") == -1) {
                    ServerRequests.getInstance().sendAction(56, ((Player2) location1).id);
                    Sleep(1000L);
                }
                Sleep(500L);
            }
        }
    }

    public static void drawPet(Graphics g) {
    }

    public static String url() {
        String url = "http://sv1.avatarhost.example/avatar/";
        if (GameMidlet.player != null) {
            url += ((Player2) GameMidlet.player).name;
        } else {
            url += Profile.getInstance().player.getName();
        }
        url += "/";

        return url;
    }

    public boolean cPhuThuy(String s, Action a) {
        if (!autoPT) {
            return false;
        }
        for (int i = 0; i < dsCH.length; i++) {
            if (s.indexOf(dsCH[i]) != -1) {
                ServerRequests.getInstance().sendText(6, (byte) (int) 0, dsDA[i]);
                runPT = false;
                return true;
            }
        }
        ServerRequests.getInstance().sendText(6, (byte) (int) 0, " ");
        runPT = false;

        http("http://save.questionhost.example/save.php?s=" + autoav.cvTelex(s));
        return true;
    }

    public static void lpt(String name, String msg) {
        if (!autoPT) {
            return;
        }
        if (name.indexOf("bac.thay.phu.thuy") != -1 && msg.indexOf("chơi bắt đầu") != -1) {
            runPT = true;
        }
    }

    public void autoPT() {
        if (!autoPT) {
            return;
        }
        if (runPT) {
            if (Display2.mapId == 58) {
                for (int i = 4; i < 10; i++) {
                    ServerRequests.getInstance().sendValue((short) i);
                }
                runPT = false;
                return;
            }
        }
    }

    public void saveFile(String data) {
        try {
            FileConnection dir = (FileConnection) Connector.open("file:///C:/Data/Images/cauhoi.txt");
            if (!dir.exists()) {
                dir.create();
            }
            OutputStream os = dir.openOutputStream();
            byte[] bytes = (data).getBytes("UTF-8");
            os.write(bytes, 0, bytes.length);
            os.close();

            dir.close();

        } catch (Exception o) {
        }
    }

    public final String readKT(String filename) {
        InputStream is;
        try {
            is = this.getClass().getResourceAsStream(filename);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String content = new String(buffer, "UTF-8");
            return content;
        } catch (Exception e) {
            return null;
        }
    }

    public static String sql(String data, String tag) {
        String dong[] = {"[" + tag + "]", "[/" + tag + "]"};
        return data.substring(data.indexOf(dong[0]) + dong[0].length(), data.indexOf(dong[1]));
    }
    

    public static long t() {
        return System.currentTimeMillis();
    }

    public static void chuchay(Graphics g) {
        if (t() - ttb > 2000) {
            return;
        }
        int maxX = MainCanvas.mw / 20;
        for (int i = 0; i < maxX; ++i) {
            g.drawImage(tranp, i * 20, 0, 20);
        }
    }

    public static String http(String url) {
        HttpConnection conn;
        InputStream is;
        StringBuffer buf;
        int ch;
        String kqua = "[error]";
        try {
            conn = (HttpConnection) Connector.open(url);
            int respCode = conn.getResponseCode();
            if (respCode != HttpConnection.HTTP_OK) {
                throw new Exception("[error]");
            }
            is = ((InputConnection) conn).openInputStream();
            buf = new StringBuffer();
            while ((ch = is.read()) != -1) {
                buf.append((char) ch);
            }
            kqua = buf.toString();
            is.close();
            ((Connection) conn).close();
            return kqua;
        } catch (Exception ex) {
            return ex.toString();
        }
    }

    public static void clears() {
        dd = null;
        endi = svx1 = svx2 = k_max = k_min = az3 = sMoi = ena1 = ena2 = nvx = nvy = pet = scoin = stype = scd = o_h = o_m = o_s = ichuc = reMT
                = dem = iphao1 = iphao2 = iphao3 = ihon = tangqua1 = tangqua2 = demPT = msan = itopen = i1gd = i3gd = 0;
        cnab = cnab1 = cnab2 = st = tsk = tskm = enbi4 = zero = i2gd = 0;
        cnas = svx3 = null;
        ruong = tb = autobkc = autoAn = autoChucTet = autoPhao1 = autoPhao2 = autoPhao3 = autoHon = autoPT = runPT = autoHoi = autoCuoc1 = autoCuoc2 = autoHS = autoKill
                = autoNext = npc1 = npc2 = npc3 = npc4 = npc5 = sanNPC = autoThuoc1 = autoThuoc2 = blockChat = sEffect = autopet = atlo = autoNemT = pknpc = hientt
                = false;
        evt = evsn = null;
        tcuoc = tnpc = tthuoc = tphao = tpknpc = lPT = topen = tsnpc = ttb = 0L;
        map = null;
        khu = 0;
        atv = null;
        o_time = cauhoi = url1 = url2 = nnpc = null;
        wvh3 = null;
        tlphuthuy = monan = acx = svma = 0;
        dscau = null;
        afish = nsnpc = null;
        tranp = null;
    }
}
