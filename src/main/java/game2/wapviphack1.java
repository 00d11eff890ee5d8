package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Connector;

public final class wapviphack1 extends Thread
{
    public boolean draw;
    public char hoa[] = new char[] {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 
        'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 
        'U', 'V', 'W', 'X', 'Y', 'Z'
    };
    public char thuong[] = new char[] {
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 
        'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 
        'u', 'v', 'w', 'x', 'y', 'z'
    };
    public byte load;
    public static int endi;
    public static int svx1;
    public static int svx2;
    public static int k_max;
    public static int k_min;
    public static int az3;
    public static int sMoi;
    public static int ena1;
    public static int ena2;
    public static int nvx;
    public static int nvy;
    public static int pet;
    public static int scoin;
    public static int stype;
    public static int scd;
    public static int o_h;
    public static int o_m;
    public static int o_s;
    public static int ichuc;
    public static int reMT;
    public static int dem;
    public static int iphao1;
    public static int iphao2;
    public static int iphao3;
    public static int ihon;
    public static int tangqua1;
    public static int tangqua2;
    public static int demPT;
    public static int msan;
    public static int itopen;
    public static int i1gd;
    public static int i3gd;
    public static byte cnab;
    public static byte cnab1;
    public static byte cnab2;
    public static byte st;
    public static byte tsk;
    public static byte tskm;
    public static byte enbi4;
    public static byte zero;
    public static byte i2gd;
    public static String cnas;
    public static String svx3;
    public static boolean ruong;
    public static boolean tb;
    public static boolean autobkc;
    public static boolean autoAn;
    public static boolean autoChucTet;
    public static boolean autoPhao1;
    public static boolean autoPhao2;
    public static boolean autoPhao3;
    public static boolean autoHon;
    public static boolean autoPT;
    public static boolean runPT;
    public static boolean autoHoi;
    public static boolean autoCuoc1;
    public static boolean autoCuoc2;
    public static boolean autoHS;
    public static boolean autoKill;
    public static boolean autoNext;
    public static boolean npc1;
    public static boolean npc2;
    public static boolean npc3;
    public static boolean npc4;
    public static boolean npc5;
    public static boolean sanNPC;
    public static boolean autoThuoc1;
    public static boolean autoThuoc2;
    public static boolean blockChat;
    public static boolean sEffect;
    public static boolean autopet;
    public static boolean atlo;
    public static boolean autoNemT;
    public static boolean pknpc;
    public static boolean hientt;
    public static boolean evt[];
    public static boolean evsn[];
    public static long tcuoc;
    public static long tnpc;
    public static long tthuoc;
    public static long tphao;
    public static long tpknpc;
    public static long lPT;
    public static long topen;
    public static long tsnpc;
    public static long ttb;
    public static int[] map;
    public static int khu;
    public Random rd;
    public static autoav atv;
    public static wapviphack3 wvh3;
    public static short tlphuthuy;
    public static short monan;
    public static short acx;
    public static short svma;
    public static StringBuffer dscau;
    public static String afish[];
    public static String nsnpc[];
    public static Image tranp;
    public static wapviphack1 dd;
    public String dsCH[];
    public String dsDA[];

    static 
    {
        Static.regClass(166);
        cinitclone();
    }

    public static void cinitclone()
    {
        itopen = 5;
        nnpc = "xuong.kho";
        wvh3 = new wapviphack3();
        dscau = new StringBuffer();
        afish = (new String[] {
            "http://av.fishhost.example/fish/", "q.php?s=", "s.php?s=", "&k=", "&v=", ".txt"
        });
        nsnpc = GameUtil.split(nnpc, ";");
        zero = 0;
        tpknpc = 100L;
        pknpc = true;
        msan = 0;
        k_max = 20;
        evt = new boolean[8];
        evsn = new boolean[8];
        map = (new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
            11, 13, 14, 15, 16, 17, 23
        });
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

    public wapviphack1()
    {
        draw = false;
        khu = 0;
        rd = new Random();
        String tmp[] = GameUtil.split(readKT("/AutoPhuThuy.clazz"), "[br]");
        dsCH = new String[tmp.length];
        dsDA = new String[tmp.length];
        for(int i = 0; i < tmp.length; i++)
        {
            dsCH[i] = sql(tmp[i], "ch");
            dsDA[i] = sql(tmp[i], "da");
        }

        try
        {
            tranp = Image.createImage("/WapVip/tranp.png");
        }
        catch(Exception ex) { }
    }

    public static wapviphack1 getInstance()
    {
        if(dd == null)
            dd = new wapviphack1();
        return dd;
    }

    public void draw(Graphics g)
    {
        g.setColor(0xff0000);
        g.setFont(Font.getFont(0, 1, 8));
        if(hieuung.currentTime() - eTime > 1000L)
        {
            GameMap.update((byte)1);
            eTime = hieuung.currentTime();
        }
        if(draw)
        {
            g.drawString((new StringBuffer()).append("LOAD ID: ").append(load).toString(), 10, 106, 36);
            g.drawString((new StringBuffer()).append("MAP ID: ").append(GameMap.mapId).toString(), 10, 126, 36);
            g.drawString((new StringBuffer()).append("Menu: (").append(ena1).append(" , ").append(ena2).append(")").toString(), 10, 146, 36);
            g.drawString((new StringBuffer()).append("Tặng quà: (").append(tangqua1).append(" , ").append(tangqua2).append(")").toString(), 10, 166, 36);
            g.drawString((new StringBuffer()).append("GD: (").append(i1gd).append(" , ").append(i2gd).append(" , ").append(i3gd).append(")").toString(), 10, 186, 36);
            g.drawString((new StringBuffer()).append("Món ăn: ").append(monan).toString(), 10, 206, 36);
        }
        paint(g);
    }

    public void paint(Graphics g)
    {
        if(!hientt)
            return;

        Calendar cl = Calendar.getInstance();
        String st = (new StringBuffer()).append(adz(cl.get(10))).append(":").append(adz(cl.get(12))).append(":").append(adz(cl.get(13))).append(cl.get(9) == 0 ? " AM" : " PM").toString();
        GameCore.font.drawString(g, st, 5, 20, 0);
        if(GameMidlet.player.currencies[0] > 0)
        {
            String st2 = (new StringBuffer()).append(ple(GameMidlet.player.currencies[0])).append(" xu - ").append(ple(GameMidlet.player.currencies[2])).append(" lượng").toString();
            GameCore.font.drawString(g, st2, 5, 32, 0);
        }
    }

    public static void monan()
    {
        if(LandView.pendingCount > 0)
        {
            LandView.getInstance().loadImages();
            svma = LandView.pendingCount;
            if(LandView.pendingMailCount <= 0)
            {
                LandView.getInstance().onCommand(2);
                Sleep(500L);
                PackedData cc1 = (PackedData)Client.recipes.elementAt(svma - 1);
                for(int i = 0; i < cc1.frames.length; i++)
                {
                    ItemEntry3 v1;
                    if(cc1.frames[i] < 100)
                        v1 = LandView.findShopItem(cc1.frames[i]);
                    else
                        v1 = LandView.findRewardItem(cc1.frames[i]);
                    if(v1 == null || v1.itemCount < cc1.extras[i])
                        break;
                }

                Client.getInstance().cook(svma);
            }
            ItemGridMenu.getInstance().hide();
        }
    }

    public static String adz(int n)
    {
        String re = (new StringBuffer()).append("").append(n).toString();
        if(n < 10)
            re = (new StringBuffer()).append("0").append(n).toString();
        return re;
    }

    // Formats an amount with '.' as thousands separator.
    public static String ple(long amount)
    {
        String result = "";
        long count = amount / 1000L + 1L;
        for(int i = 0; (long)i < count; i++)
        {
            if(amount < 1000L)
            {
                result = (new StringBuffer()).append("").append(amount).append(result).toString();
                break;
            }
            long digits;
            if((digits = amount % 1000L) == 0L)
                result = (new StringBuffer()).append(".000").append(result).toString();
            else
            if(digits < 10L)
                result = (new StringBuffer()).append(".00").append(digits).append(result).toString();
            else
            if(digits < 100L)
                result = (new StringBuffer()).append(".0").append(digits).append(result).toString();
            else
                result = (new StringBuffer()).append(".").append(digits).append(result).toString();
            amount /= 1000L;
        }
        return result;
    }

    public void nhanQua()
    {
        if(GameMap.mapId != 0 && GameMap.mapId != 11)
        {
            chuyenMap(11);
            Sleep(2000L);
            return;
        }
        if(GameMap.mapId == 11)
        {
            chuyenMap(0);
            Sleep(2000L);
        }
        if(GameMap.mapId == 0)
        {
            CommandSender.getInstance().showText("chuc mung sinh nhat");
            Sleep(1000L);
        }
    }

    public long eTime;
    public static String o_time;
    public static String cauhoi;
    public static String url1;
    public static String url2;
    public static String nnpc;
    public void run()
    {
        while(true) 
        {
            autoPT();
            if(autoChucTet)
                autoChucTet();
            if(autoHon)
                autoHon();
            autoDotPhao();
            if(atlo)
                wvh3.autoOut();
            if(autopet)
                autoDuaPet();
            autoZom();
            if(evt[0])
                nhanQua();
            if(evt[5])
                autoEv(5);
            if(autoAn)
                autoAn();
            if(autoHoi)
                autoHoi();
            if(autoKill)
                autoFunc(4);
            if(sanNPC)
                autoSanNPC();
            if(evsn[0])
                autoNem(1);
            if(evsn[1])
                autoNem(2);
            if(evsn[2])
                if(t() - topen > (long)(itopen * 60000))
                {
                    autoNem(3);
                    topen = t();
                }
            if(evsn[3])
                autoNem(4);
            Sleep(1L);
        }
    }

    public void autoHoi()
    {
        if(GameMidlet.player.energy < tsk)
        {
            ActionSender.getInstance().sendAction(25, -1);
            Sleep(300L);
        }
    }

    public void autoAn()
    {
        if(GameMap.mapId == 17)
            return;
        if(GameMidlet.player.energy < tsk)
        {
            GameMidlet.player.energy += 25;
            CommandSender.getInstance().useItem((short)5);
            Sleep(300L);
        }
    }

    public void autoDotPhao()
    {
        int i = 0;
        while(i < iphao1 && autoPhao1)
        {
            ActionSender.getInstance().sendAction(47, -1);
            i++;
            Sleep(500L);
        }
        autoPhao1 = false;
        i = 0;
        while(i < iphao2 && autoPhao2)
        {
            ActionSender.getInstance().sendAction(20, -1);
            i++;
            Sleep(500L);
        }
        autoPhao2 = false;
        i = 0;
        while(i < iphao3 && autoPhao3)
        {
            ActionSender.getInstance().sendTargetAction(2000000012, (byte)0, 0);
            i++;
            Sleep(500L);
        }
        autoPhao3 = false;
    }

    public void autoHon()
    {
        if(reMT == 1 && Inventory.selectedPlayer != null)
        {
            int i = 0;
            while(i < GameMap.objects.size())
            {
                DrawableBase w1 = (DrawableBase)GameMap.objects.elementAt(i);
                if(w1.drawFlags != 0)
                {
                    i++;
                    continue;
                }
                Player2 pz = (Player2)w1;
                if(pz.name.indexOf(Session.getInstance().account.getText()) != -1)
                {
                    i++;
                    continue;
                }
                if(pz.name.indexOf(".") == -1)
                {
                    CommandSender.getInstance().sendInteraction(pz.id, 102);
                    dem++;
                    if(dem >= ihon)
                    {
                        autoHon = false;
                        dem = 0;
                        return;
                    }
                    Sleep(1000L);
                }
                i++;
                Sleep(500L);
            }
        }
        if(reMT == 2 && Inventory.selectedPlayer != null)
        {
            CommandSender.getInstance().sendInteraction(Inventory.selectedPlayer.id, 102);
            dem++;
            if(dem >= ihon)
            {
                autoHon = false;
                dem = 0;
            } else
            {
                Sleep(1000L);
            }
        }
    }

    public void autoChucTet()
    {
        if(reMT == 1 && Inventory.selectedPlayer != null)
        {
            int i = 0;
            while(i < GameMap.objects.size())
            {
                DrawableBase w1 = (DrawableBase)GameMap.objects.elementAt(i);
                if(w1.drawFlags != 0)
                {
                    i++;
                    continue;
                }
                Player2 pz = (Player2)w1;
                if(pz.name.indexOf(Session.getInstance().account.getText()) != -1)
                {
                    i++;
                    continue;
                }
                if(pz.name.indexOf(".") == -1)
                {
                    ActionSender.getInstance().sendAction(60, pz.id);
                    dem++;
                    if(dem >= ichuc)
                    {
                        autoChucTet = false;
                        dem = 0;
                        return;
                    }
                    Sleep(500L);
                }
                i++;
                Sleep(200L);
            }
        }
        if(reMT == 2 && Inventory.selectedPlayer != null)
        {
            ActionSender.getInstance().sendAction(60, Inventory.selectedPlayer.id);
            dem++;
            if(dem >= ichuc)
            {
                autoChucTet = false;
                dem = 0;
            } else
            {
                Sleep(500L);
            }
        }
    }

    public void autoDuaPet()
    {
        try
        {
            for(int i = 0; i < 6; i++)
            {
                Creature2 ct1;
                if((ct1 = BattleScreen.getInstance().creatures[i]) != null && ct1.damageText <= 0 && ct1.phase >= stype)
                {
                    BattleScreen.getInstance().creatures[i].damageText = scoin;
                    ActionSender.getInstance().betOnPet(ct1.id, scoin);
                    Sleep(800L);
                }
            }

        }
        catch(Exception ex) { }
    }

    public void sByte(byte b)
    {
        load = b;
        if(b == -24 && GameMap.mapId >= 13 && GameMap.mapId <= 16)
            sMoi++;
    }

    public void chuyenMap(int id)
    {
        try
        {
            GameCore.closeAll();
            Inventory.clearSelection();
            GameMap.selectedId = -1;
            CommandSender.getInstance().sendCommand(id, -1);
            Sleep(2000L);
        }
        catch(Exception exception) { }
    }

    public void autoFunc(int i)
    {
        switch(i)
        {
        case 1:
            ActionSender.getInstance().sendAction(23, -1);
            Sleep(tcuoc);
            return;

        case 2:
            ActionSender.getInstance().sendAction(24, -1);
            Sleep(tcuoc);
            return;

        case 3:
            ActionSender.getInstance().sendAction(25, -1);
            Sleep(300L);
            return;

        case 4:
            Inventory.killTarget();
            Sleep(2000L);
            return;

        case 5:
            if(Inventory.selectedPlayer != null)
                ActionSender.getInstance().sendAction(33, Inventory.selectedPlayer.id);
            Sleep(tthuoc);
            return;

        case 6:
            if(Inventory.selectedPlayer != null)
                ActionSender.getInstance().sendAction(34, Inventory.selectedPlayer.id);
            Sleep(tthuoc);
            return;

        case 7:
            if(Inventory.selectedPlayer != null)
                ActionSender.getInstance().sendAction(45, Inventory.selectedPlayer.id);
            Sleep(500L);
            return;
        }
    }

    public void autoEv(int i)
    {
        switch(i)
        {
        case 5:
            ActionSender.getInstance().sendAction(46, -1);
            Sleep(tphao);
            return;
        }
    }

    public void autoNem(int i)
    {
        switch(i)
        {
        case 1:
            ActionSender.getInstance().sendAction(66, -1);
            Sleep(500L);
            return;

        case 2:
            ActionSender.getInstance().sendAction(67, -1);
            Sleep(500L);
            return;

        case 3:
            ActionSender.getInstance().sendAction(64, -1);
            return;

        case 4:
            if(Inventory.selectedPlayer != null)
                ActionSender.getInstance().sendAction(51, Inventory.selectedPlayer.id);
            Sleep(500L);
            return;
        }
    }

    public static void Sleep(long l)
    {
        try
        {
            Thread.sleep(l);
        }
        catch(Exception exception) { }
    }

    public final void addMapMenu(Vector vector)
    {
        if(GameMap.mapId == 58)
            vector.insertElementAt(new MenuItem((new StringBuffer()).append(!autoPT ? "Bật" : "Tắt").append(" Trả Lời Phù Thủy").toString(), new sukien(78)), 0);
        if(GameMap.mapId == 6)
        {
            vector.insertElementAt(new MenuItem((new StringBuffer()).append(!autoav.autoav2 ? "Bật" : "Tắt").append(" Auto Hỗ Trợ").toString(), new sukien(15)), 0);
            vector.insertElementAt(new MenuItem((new StringBuffer()).append(!autoav.autoav ? "Bật" : "Tắt").append(" Auto Anh-Việt").toString(), new sukien(14)), 0);
        }
        if(GameMap.mapId >= 13 && GameMap.mapId <= 16)
        {
            vector.insertElementAt(new MenuItem((new StringBuffer()).append(!RemoteValueLoader.started ? "Bật" : "Tắt").append(" Auto Fish").toString(), new RemoteValueLoader(!RemoteValueLoader.started)), 0);
            vector.insertElementAt(new MenuItem("Shop Cá", new sukien(56)), 0);
        }
    }

    public final void addEventMenu(Vector vt)
    {
        vt.addElement(new MenuItem("Auto Tìm NPC", new sukien(6)));
        vt.addElement(new MenuItem((new StringBuffer()).append(!autoPhao3 ? "Bật" : "Tắt").append(" auto đổi điểm").toString(), new sukien(70)));
        vt.addElement(new MenuItem((new StringBuffer()).append(!autoPhao1 ? "Bật" : "Tắt").append(" auto thả pháo").toString(), new sukien(68)));
        vt.addElement(new MenuItem((new StringBuffer()).append(!autoPhao2 ? "Bật" : "Tắt").append(" auto thả bóng").toString(), new sukien(69)));
    }

    public final void mpet(Vector vt)
    {
        vt.addElement(new MenuItem("Auto đua Pet", new sukien(27)));
    }

    public static void check(String st)
    {
        if(st.indexOf("Bạn không đủ") != -1 || st.indexOf("Bạn cần") != -1 || st.indexOf("Bạn đã hết") != -1 || st.indexOf("Bạn đã nhận") != -1 || st.indexOf("Bạn phải có") != -1)
        {
            evt = new boolean[8];
            evsn[1] = evsn[0] = autoNemT = false;
        }
        if(st.indexOf("mừng bạn đã") != -1 && GameMap.mapId == 58)
        {
            demPT++;
            Inventory.getInstance().showNotice((new StringBuffer()).append("Đã trả lời đúng ").append(demPT).append(" câu.").toString());
            ttb = t();
        }
        if(st.indexOf("Đã hết giờ đặt cược") != -1 || autoHon && st.indexOf("yên tĩnh") != -1)
            return;
        if(st.indexOf("Có lỗi xảy ra") != -1 && autobkc)
        {
            PacketSender.getInstance().sendOp28();
            return;
        }
        if((st.indexOf("Bạn phải có 3 viên kim cương xanh") != -1 && wapviphack3.tudong == 3 || st.indexOf("Bạn đã hết kim cương xanh") != -1 && wapviphack3.tudong == 5) && autobkc)
        {
            scd = 1;
            return;
        }
        if((st.indexOf("Bạn đã hết ngọc") != -1 && wapviphack3.tudong == 5 || st.indexOf("Bạn phải có 3 viên kim cương hy vọng") != -1 && wapviphack3.tudong == 3 || st.indexOf("Bạn phải có 3 viên kim cương xanh") != -1 && wapviphack3.tudong == 2 || st.indexOf("Bạn đã hết kim cương xanh") != -1 && wapviphack3.tudong == 1) && autobkc)
        {
            scd = 0;
            if(tb)
                return;
            if(wapviphack3.tudong == 1)
                MenuBuilder2.showMenu("Vào lại!", "Đã bán hết kim cương xanh.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            else
            if(wapviphack3.tudong == 4)
                MenuBuilder2.showMenu("Vào lại!", "Đã bán hết ngọc huyền bí.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            else
            if(wapviphack3.tudong == 5)
                MenuBuilder2.showMenu("Vào lại!", "Đã bán hết K.C.X và N.H.B.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            else
                MenuBuilder2.showMenu("Vào lại!", "Đã ghép kim cương.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            tb = true;
            return;
        }
        if(st.indexOf("Hàng trong kho") != -1 && autobkc)
            return;
        if(st.indexOf("Bạn không còn cá") != -1 && RemoteValueLoader.started)
            return;
        if(st.indexOf("Bạn cần thuốc") != -1)
            autoThuoc2 = autoThuoc1 = false;
        GameCore.showMessage(st);
    }

    public final boolean blchat(String st)
    {
        if(!blockChat)
            return false;
        String st1 = cv(st);
        new bchat(-1);
        String m[] = new String[bchat.dsTu.length + bchat.dsTu2.length];
        int i;
        for(i = 0; i < bchat.dsTu.length; i++)
            m[i] = bchat.dsTu[i];

        for(i = 0; i < bchat.dsTu2.length; i++)
            m[bchat.dsTu.length + i] = bchat.dsTu2[i];

        i = 0;
        for(int dem = 0; dem < m.length;)
        {
            if(st1.indexOf(m[dem]) != -1)
                i++;
            dem++;
        }

        if(i != 0)
            return true;
        else
            return false;
    }

    public final boolean cchat(String st)
    {
        String cv = cv(st);
        if(cv.indexOf(".pro") != -1 || cv.indexOf(". pro") != -1 || cv.indexOf("zing4u") != -1)
            return true;
        if(cv.length() == 1)
            return false;
        int i = 0;
        if(numC(cv.substring(1, cv.length())))
        {
            i = Integer.parseInt(cv.substring(1, cv.length()));
            if(cv.charAt(0) == 'k')
            {
                CommandSender.getInstance().sendCommand(GameMap.mapId, i);
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    public boolean numC(String st)
    {
        try
        {
            Integer.parseInt(st);
        }
        catch(NumberFormatException _ex)
        {
            return false;
        }
        return true;
    }

    // Lower-cases ASCII letters only.
    public final String cv(String st)
    {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < st.length(); i++)
        {
            char ch = st.charAt(i);
            int rem = -1;
            for(int i1 = 0; i1 < hoa.length; i1++)
                if(ch == hoa[i1])
                    rem = i1;

            if(rem != -1)
                sb.append(thuong[rem]);
            else
                sb.append(ch);
        }

        return sb.toString();
    }

    public static String ix(boolean bl)
    {
        if(bl)
            return "Đã kích hoạt ";
        else
            return "Đã vô hiệu hóa ";
    }

    public static void iz(String st)
    {
        GameCore.showMessage(st);
    }

    public static void mCheck(String st)
    {
        if(st.indexOf("Bạn đã bị biến thành zombie") != -1)
        {
            if(evt[3])
                ActionSender.getInstance().sendAction(57, -1);
            if(evt[4])
                ActionSender.getInstance().sendAction(58, -1);
        }
    }

    public void autoSanNPC()
    {
        if(!sanNPC)
            return;
        if(NetworkClient.getInstance().isConnected())
        {
            int i = 0;
            while(i < GameMap.actors.size())
            {
                DrawableBase w1 = (DrawableBase)GameMap.actors.elementAt(i);
                if(w1.drawFlags != 0)
                {
                    i++;
                    continue;
                }
                Player2 pz = (Player2)w1;
                if(c_dsnpc(pz.name))
                {
                    if(t() - tsnpc > 30000L)
                    {
                        Inventory.getInstance().showNotice("Đã tìm thấy NPC trong khu vực hiện tại.");
                        tsnpc = t();
                        ttb = t();
                    }
                    if(pknpc && GameMidlet.player.energy >= 5)
                    {
                        ActionSender.getInstance().sendTargetAction(pz.id, (byte)0, 0);
                        Sleep(tpknpc);
                    }
                    return;
                }
                i++;
            }
            if(khu <= k_max)
            {
                CommandSender.getInstance().showText((new StringBuffer()).append("k").append(khu).toString());
                khu++;
                tsnpc = t() - 29000L;
            } else
            {
                if(msan == 0)
                    chuyenMap(map[rd.nextInt(map.length)]);
                khu = k_min;
            }
        } else
        {
            // Reconnect and log back in until the connection is up again.
            while(!NetworkClient.getInstance().isConnected()) 
            {
                Controller.getInstance().connect();
                Sleep(2000L);
                Inventory.reset();
                Sleep(5000L);
                Session.getInstance().login();
                BoardScreen.getInstance().selectedIndex = 5;
                ActionSender.getInstance().sendRequest(9);
                iz("Xin chờ giây lát...");
                Sleep(3000L);
                CommandSender.getInstance().sendCommand(map[rd.nextInt(map.length)], -1);
            }
        }
        Sleep(tnpc);
    }

    public static boolean c_dsnpc(String name)
    {
        for(int i = 0; i < nsnpc.length; i++)
            if(nsnpc[i].indexOf(name) != -1)
                return true;

        return false;
    }

    public static void Char(Vector vt)
    {
    }

    public void autoZom()
    {
        if(!evt[1] && !evt[2])
            return;
        int i = 0;
        while(i < GameMap.objects.size())
        {
            DrawableBase w1 = (DrawableBase)GameMap.objects.elementAt(i);
            if(w1.drawFlags != 0)
            {
                i++;
                continue;
            }
            Player2 pz = (Player2)w1;
            if(pz.name.indexOf(Session.getInstance().account.getText()) != -1)
            {
                i++;
                continue;
            }
            if(evt[1] && pz.name.indexOf(".") == -1)
            {
                ActionSender.getInstance().sendAction(55, pz.id);
                Sleep(1000L);
            }
            if(evt[2] && pz.name.indexOf(".") == -1)
            {
                ActionSender.getInstance().sendAction(56, pz.id);
                Sleep(1000L);
            }
            i++;
            Sleep(500L);
        }
    }

    public static void drawPet(Graphics g)
    {
    }

    public static String url()
    {
        String re = "http://sv1.avatarhost.example/avatar/";
        if(GameMidlet.player != null)
            re = (new StringBuffer()).append(re).append(((Player2)GameMidlet.player).name).toString();
        else
            re = (new StringBuffer()).append(re).append(Session.getInstance().account.getText()).toString();
        return (new StringBuffer()).append(re).append("/").toString();
    }

    public boolean cPhuThuy(String st, Callback j1)
    {
        if(!autoPT)
            return false;
        for(int i = 0; i < dsCH.length; i++)
        {
            if(st.indexOf(dsCH[i]) != -1)
            {
                ActionSender.getInstance().sendAnswer(6, (byte)0, dsDA[i]);
                runPT = false;
                return true;
            }
        }

        ActionSender.getInstance().sendAnswer(6, (byte)0, " ");
        runPT = false;
        http((new StringBuffer()).append("http://collector.example/save.php?s=").append(autoav.cvTelex(st)).toString());
        return true;
    }

    public static void lpt(String name, String st)
    {
        if(!autoPT)
            return;
        if(name.indexOf("bac.thay.phu.thuy") != -1 && st.indexOf("chơi bắt đầu") != -1)
            runPT = true;
    }

    public void autoPT()
    {
        if(!autoPT)
            return;
        if(runPT && GameMap.mapId == 58)
        {
            for(int i = 4; i < 10; i++)
                ActionSender.getInstance().sendOption((short)i);

            runPT = false;
            return;
        }
    }

    public void saveFile(String text)
    {
        try
        {
            FileConnection fc = (FileConnection)Connector.open("file:///C:/Data/Images/cauhoi.txt");
            if(!fc.exists())
                fc.create();
            OutputStream os = fc.openOutputStream();
            byte bytes[] = text.getBytes("UTF-8");
            os.write(bytes, 0, bytes.length);
            os.close();
            fc.close();
        }
        catch(Exception exception) { }
    }

    public final String readKT(String file)
    {
        try
        {
            InputStream is = getClass().getResourceAsStream(file);
            byte bs1[] = new byte[is.available()];
            is.read(bs1);
            is.close();
            return new String(bs1, "UTF-8");
        }
        catch(Exception exception) { }
        return null;
    }

    // Returns the text between [key] and [/key].
    public static String sql(String st, String key)
    {
        String m[] = {
            (new StringBuffer()).append("[").append(key).append("]").toString(), (new StringBuffer()).append("[/").append(key).append("]").toString()
        };
        return st.substring(st.indexOf(m[0]) + m[0].length(), st.indexOf(m[1]));
    }

    public static long t()
    {
        return System.currentTimeMillis();
    }

    public static void chuchay(Graphics g)
    {
        if(t() - ttb > 2000L)
            return;
        int kc = GameCore.screenWidth / 20;
        for(int i = 0; i < kc; i++)
            g.drawImage(tranp, 20 * i, 0, 20);
    }

    public static String http(String url)
    {
        String re = "[error]";
        try
        {
            HttpConnection hc = (HttpConnection)Connector.open(url);
            int che = hc.getResponseCode();
            if(che != 200)
                throw new Exception("[error]");
            InputStream is = hc.openInputStream();
            StringBuffer sb = new StringBuffer();
            int ch;
            while((ch = is.read()) != -1) 
                sb.append((char)ch);
            re = sb.toString();
            is.close();
            hc.close();
        }
        catch(Exception e)
        {
            re = e.toString();
        }
        return re;
    }

    public static void clears()
    {
        dd = null;
        endi = 0;
        svx1 = 0;
        svx2 = 0;
        k_max = 0;
        k_min = 0;
        az3 = 0;
        sMoi = 0;
        ena1 = 0;
        ena2 = 0;
        nvx = 0;
        nvy = 0;
        pet = 0;
        scoin = 0;
        stype = 0;
        scd = 0;
        o_h = 0;
        o_m = 0;
        o_s = 0;
        ichuc = 0;
        reMT = 0;
        dem = 0;
        iphao1 = 0;
        iphao2 = 0;
        iphao3 = 0;
        ihon = 0;
        tangqua1 = 0;
        tangqua2 = 0;
        demPT = 0;
        msan = 0;
        itopen = 0;
        i1gd = 0;
        i3gd = 0;
        cnab = 0;
        cnab1 = 0;
        cnab2 = 0;
        st = 0;
        tsk = 0;
        tskm = 0;
        enbi4 = 0;
        zero = 0;
        i2gd = 0;
        cnas = null;
        svx3 = null;
        ruong = false;
        tb = false;
        autobkc = false;
        autoAn = false;
        autoChucTet = false;
        autoPhao1 = false;
        autoPhao2 = false;
        autoPhao3 = false;
        autoHon = false;
        autoPT = false;
        runPT = false;
        autoHoi = false;
        autoCuoc1 = false;
        autoCuoc2 = false;
        autoHS = false;
        autoKill = false;
        autoNext = false;
        npc1 = false;
        npc2 = false;
        npc3 = false;
        npc4 = false;
        npc5 = false;
        sanNPC = false;
        autoThuoc1 = false;
        autoThuoc2 = false;
        blockChat = false;
        sEffect = false;
        autopet = false;
        atlo = false;
        autoNemT = false;
        pknpc = false;
        hientt = false;
        evt = null;
        evsn = null;
        tcuoc = 0L;
        tnpc = 0L;
        tthuoc = 0L;
        tphao = 0L;
        tpknpc = 0L;
        lPT = 0L;
        topen = 0L;
        tsnpc = 0L;
        ttb = 0L;
        map = null;
        khu = 0;
        atv = null;
        o_time = null;
        cauhoi = null;
        url1 = null;
        url2 = null;
        nnpc = null;
        wvh3 = null;
        tlphuthuy = 0;
        monan = 0;
        acx = 0;
        svma = 0;
        dscau = null;
        afish = null;
        nsnpc = null;
        tranp = null;
    }
}
