package ci.sdigsante;

/**
 * Classe contenant les identifiants de toutes les ressources de l'application.
 */
public final class R {

    // Private constructor — cannot be instantiated.
    private R() {
    }

    /**
     * Classe contenant les identifiants de toutes les animations.
     * Type de ressource : anim
     */
    public static final class anim {
        private anim() {
        }

        public static int toast_anim = 0x7f010030;
    }

    /**
     * Classe contenant les couleurs de l'application.
     * Type de ressource : color
     */
    public static final class color {
        private color() {
        }

        public static int black = 0x7f050021;
        public static int bleu = 0x7f050022;
        public static int gris = 0x7f05005f;
        public static int gris2 = 0x7f050060;
        public static int noir = 0x7f0502f1;
        public static int purple_200 = 0x7f0502fc;
        public static int purple_500 = 0x7f0502fd;
        public static int purple_700 = 0x7f0502fe;
        public static int spinner_text = 0x7f050305;
        public static int teal_200 = 0x7f05030c;
        public static int teal_700 = 0x7f05030d;
        public static int vert = 0x7f050310;
        public static int vert2 = 0x7f050311;
        public static int white = 0x7f050312;
    }

    /**
     * Classe contenant les dimensions standards.
     * Type de ressource : dimen
     */
    public static final class dimen {
        private dimen() {
        }

        public static int dp_48 = 0x7f060090;
        public static int fab_margin = 0x7f060091;
    }

    /**
     * Classe contenant les identifiants des ressources drawables.
     * Type de ressource : drawable
     */
    public static final class drawable {
        private drawable() {
        }

        public static int add_user = 0x7f070079;
        public static int async = 0x7f07007a;

        public static int bg = 0x7f07007d;
        public static int bg2 = 0x7f07007e;
        public static int bg3 = 0x7f07007f;
        public static int bg4 = 0x7f070080;
        public static int bg5 = 0x7f070081;
        public static int bg6 = 0x7f070082;
        public static int bg7 = 0x7f070083;
        public static int bg8 = 0x7f070084;

        public static int bg_error = 0x7f070085;
        public static int bg_error2 = 0x7f070086;

        public static int bg_finish = 0x7f070087;
        public static int bg_img = 0x7f070088;
        public static int bg_load = 0x7f070089;
        public static int bg_notice = 0x7f07008a;
        public static int bg_white = 0x7f07008b;

        public static int border_cell = 0x7f07008c;

        public static int btn_black = 0x7f07008d;
        public static int btn_blue_bg = 0x7f07008e;
        public static int btn_blue_bg2 = 0x7f07008f;
        public static int btn_blue_bg_2 = 0x7f070090;

        public static int bx1 = 0x7f070099;

        public static int card_circle = 0x7f07009a;
        public static int card_circle_2 = 0x7f07009b;
        public static int card_circle_blue = 0x7f07009c;

        public static int check_svg = 0x7f07009d;
        public static int checked = 0x7f07009e;

        public static int close = 0x7f07009f;
        public static int close_black = 0x7f0700a0;
        public static int close_icon = 0x7f0700a1;
        public static int close_icon2 = 0x7f0700a2;

        public static int cursor = 0x7f0700a3;

        public static int dash_icon = 0x7f0700a4;
        public static int demarrage_app = 0x7f0700a5;

        public static int empreinte = 0x7f0700ab;
        public static int eye = 0x7f0700ac;
        public static int eye_alt_svgrepo_com = 0x7f0700ad;
        public static int eye_slash_alt_svgrepo_com = 0x7f0700ae;

        public static int filter_icon = 0x7f0700af;
        public static int finish_icon = 0x7f0700b0;

        public static int hb_icon = 0x7f0700b1;
        public static int history_icon = 0x7f0700b2;

        public static int ic_launcher_background = 0x7f0700bd;
        public static int ic_launcher_foreground = 0x7f0700be;

        public static int image_no = 0x7f0700c7;
        public static int img_error = 0x7f0700c8;

        public static int input_field = 0x7f0700ca;

        public static int left_icon = 0x7f0700cb;

        public static int linear_gradient = 0x7f0700cc;
        public static int load_gif = 0x7f0700cd;
        public static int load_svg = 0x7f0700ce;
        public static int lock = 0x7f0700cf;
        public static int logo_sdig = 0x7f0700d0;
        public static int logo_svg = 0x7f0700d1;
        public static int logout_icon = 0x7f0700d2;

        public static int menu = 0x7f0700e8;

        public static int password = 0x7f07011c;

        public static int search_2 = 0x7f07011d;
        public static int search_icon = 0x7f07011e;
        public static int search_icon2 = 0x7f07011f;
        public static int setting_icon = 0x7f070120;
        public static int sign_plus = 0x7f070121;

        public static int table_bg = 0x7f070122;

        public static int text_no = 0x7f070124;
        public static int text_ok = 0x7f070125;

        public static int top_arrow = 0x7f070128;

        public static int user = 0x7f070129;
    }

    /**
     * Classe contenant les polices.
     * Type de ressource : font
     */
    public static final class font {
        private font() {
        }

        public static int black = 0x7f080000;
        public static int bold = 0x7f080001;
        public static int light = 0x7f080002;
        public static int medium = 0x7f080003;
        public static int regular = 0x7f080004;
        public static int semibold = 0x7f080005;
    }

    /**
     * Classe contenant les identifiants des vues dans les layouts.
     */
    public static final class id {
        private id() {
        }
        public static int FirstFragment = 0x7f090005;
        public static int SecondFragment = 0x7f09000d;
        public static int act = 0x7f090033;
        public static int action_FirstFragment_to_SecondFragment = 0x7f090037;
        public static int action_SecondFragment_to_FirstFragment = 0x7f090038;
        public static int add_img = 0x7f09004d;
        public static int add_new = 0x7f09004e;
        public static int age = 0x7f09004f;
        public static int amdp = 0x7f090055;
        public static int async = 0x7f09005d;
        public static int async_line = 0x7f09005e;
        public static int bg_load = 0x7f09006a;
        public static int bloc1 = 0x7f09006b;
        public static int bloc2 = 0x7f09006c;
        public static int bloc3 = 0x7f09006d;
        public static int blocAChirurgie = 0x7f09006e;
        public static int blocASoins = 0x7f09006f;
        public static int blocAgHBsRR = 0x7f090070;
        public static int blocAgeGesta = 0x7f090071;
        public static int blocAlcool = 0x7f090072;
        public static int blocAnemie = 0x7f090073;
        public static int blocAutreAntGynr = 0x7f090074;
        public static int blocAutreDiagn = 0x7f090075;
        public static int blocAutreModeDentree = 0x7f090076;
        public static int blocAutreModeEntree = 0x7f090077;
        public static int blocAutrePopulations = 0x7f090078;
        public static int blocAutreStatutConjugal = 0x7f090079;
        public static int blocBrachial = 0x7f09007a;
        public static int blocCMU = 0x7f09007b;
        public static int blocCdipR = 0x7f09007c;
        public static int blocCentreAyantRefere = 0x7f09007d;
        public static int blocChirurgie = 0x7f09007e;
        public static int blocCodeD = 0x7f09007f;
        public static int blocCranien = 0x7f090080;
        public static int blocDebutMo = 0x7f090081;
        public static int blocDermatose = 0x7f090082;
        public static int blocDureeMo = 0x7f090083;
        public static int blocEtat = 0x7f090084;
        public static int blocEvacue = 0x7f090085;
        public static int blocFicheSiOui = 0x7f090086;
        public static int blocFinMo = 0x7f090087;
        public static int blocGlyResultatRecu = 0x7f090088;
        public static int blocGlycemieJeun = 0x7f090089;
        public static int blocGlycemieJeunEdit = 0x7f09008a;
        public static int blocGlycemieNonJeun = 0x7f09008b;
        public static int blocGlycemieNonJeunEdit = 0x7f09008c;
        public static int blocGrossesse = 0x7f09008d;
        public static int blocIMC = 0x7f09008e;
        public static int blocIndiceApgar = 0x7f09008f;
        public static int blocIra = 0x7f090090;
        public static int blocMereEvacue = 0x7f090091;
        public static int blocMethSCPF = 0x7f090092;
        public static int blocNumeroPEC = 0x7f090093;
        public static int blocPad1 = 0x7f090094;
        public static int blocPad2 = 0x7f090095;
        public static int blocPad3 = 0x7f090096;
        public static int blocPad4 = 0x7f090097;
        public static int blocPad5 = 0x7f090098;
        public static int blocPreciseNutritionnel = 0x7f090099;
        public static int blocProTestVih = 0x7f09009a;
        public static int blocProgression = 0x7f09009b;
        public static int blocReanimation = 0x7f09009c;
        public static int blocRubeole = 0x7f09009d;
        public static int blocSIMortNee = 0x7f09009e;
        public static int blocService = 0x7f09009f;
        public static int blocSiDecesMartenite = 0x7f0900a0;
        public static int blocSiGrosARisk = 0x7f0900a1;
        public static int blocSiOuiAmbulance = 0x7f0900a2;
        public static int blocStatutConjugal = 0x7f0900a3;
        public static int blocStatutVihAcceuil = 0x7f0900a4;
        public static int blocSyphilisExRecu = 0x7f0900a5;
        public static int blocSyphilisRecu = 0x7f0900a6;
        public static int blocTA = 0x7f0900a7;
        public static int blocTabac = 0x7f0900a8;
        public static int blocToxoplasmos = 0x7f0900a9;
        public static int blocTypeCompObsr = 0x7f0900aa;
        public static int blocTypeDeMalFormation = 0x7f0900ab;
        public static int blocValJeun = 0x7f0900ac;
        public static int blocValNJeun = 0x7f0900ad;
        public static int blocVihTestYes = 0x7f0900ae;
        public static int blocZscore = 0x7f0900af;
        public static int bloc_notice = 0x7f0900b0;
        public static int bloc_precise_visite = 0x7f0900b1;
        public static int blocsiMereDecedee = 0x7f0900b3;
        public static int box1 = 0x7f0900b9;
        public static int box2 = 0x7f0900ba;
        public static int box3 = 0x7f0900bb;
        public static int box4 = 0x7f0900bc;
        public static int btn = 0x7f0900bd;
        public static int btn1 = 0x7f0900be;
        public static int btn10 = 0x7f0900bf;
        public static int btn2 = 0x7f0900c0;
        public static int btn3 = 0x7f0900c1;
        public static int btn4 = 0x7f0900c2;
        public static int btn5 = 0x7f0900c3;
        public static int btn6 = 0x7f0900c4;
        public static int btn7 = 0x7f0900c5;
        public static int btn8 = 0x7f0900c6;
        public static int btn9 = 0x7f0900c7;
        public static int btnSync = 0x7f0900c8;
        public static int btn_search = 0x7f0900c9;
        public static int btnempruntdigital = 0x7f0900ca;
        public static int btnsearchpatient = 0x7f0900cb;
        public static int btnx1 = 0x7f0900cc;
        public static int btnx2 = 0x7f0900cd;
        public static int btnx3 = 0x7f0900ce;
        public static int btnx4 = 0x7f0900cf;
        public static int btnx5 = 0x7f0900d0;
        public static int check1 = 0x7f0900de;
        public static int check10 = 0x7f0900df;
        public static int check2 = 0x7f0900e0;
        public static int check3 = 0x7f0900e1;
        public static int check4 = 0x7f0900e2;
        public static int check5 = 0x7f0900e3;
        public static int check6 = 0x7f0900e4;
        public static int check7 = 0x7f0900e5;
        public static int check8 = 0x7f0900e6;
        public static int check9 = 0x7f0900e7;
        public static int checkX1 = 0x7f0900e8;
        public static int checkX2 = 0x7f0900e9;
        public static int checkX3 = 0x7f0900ea;
        public static int checkX4 = 0x7f0900eb;
        public static int checkX5 = 0x7f0900ec;
        public static int checkX6 = 0x7f0900ed;
        public static int checkX7 = 0x7f0900ee;
        public static int checkX8 = 0x7f0900ef;
        public static int checkX9 = 0x7f0900f0;
        public static int choose = 0x7f0900f3;
        public static int choose_long = 0x7f0900f4;
        public static int choose_options = 0x7f0900f5;
        public static int choose_prescriptions = 0x7f0900f6;
        public static int close = 0x7f0900fd;
        public static int close_services = 0x7f0900fe;
        public static int cmdp = 0x7f090100;
        public static int cmu = 0x7f090101;
        public static int cni = 0x7f090102;
        public static int code = 0x7f090103;
        public static int code_sanitaire = 0x7f090104;
        public static int connexion = 0x7f090108;
        public static int contact = 0x7f09010a;
        public static int content1 = 0x7f09010d;
        public static int content10 = 0x7f09010e;
        public static int content2 = 0x7f09010f;
        public static int content3 = 0x7f090110;
        public static int content4 = 0x7f090111;
        public static int content5 = 0x7f090112;
        public static int content6 = 0x7f090113;
        public static int content7 = 0x7f090114;
        public static int content8 = 0x7f090115;
        public static int content9 = 0x7f090116;
        public static int continuex = 0x7f090119;
        public static int dashboard = 0x7f090123;
        public static int dashboard_line = 0x7f090124;
        public static int ddrBloc = 0x7f090126;
        public static int debut = 0x7f090127;
        public static int dist = 0x7f09013b;
        public static int district_sanitaire = 0x7f09013c;
        public static int effectue_prestation = 0x7f09014d;
        public static int enregistrer_new_patient = 0x7f090152;
        public static int etat = 0x7f090156;
        public static int etat_sanitaire = 0x7f090157;
        public static int eye = 0x7f09015b;
        public static int eye2 = 0x7f09015c;
        public static int fin = 0x7f090162;
        public static int gestante = 0x7f09016f;
        public static int goHome = 0x7f090173;
        public static int go_left = 0x7f090174;
        public static int go_left2 = 0x7f090175;
        public static int go_search = 0x7f090176;
        public static int hab = 0x7f09017d;
        public static int history = 0x7f090181;
        public static int history_line = 0x7f090182;
        public static int icon_finish = 0x7f090189;
        public static int idBlocMethodSh = 0x7f09018b;
        public static int identifiant = 0x7f09018c;
        public static int imgError = 0x7f090191;
        public static int imgSuccess = 0x7f090192;
        public static int input = 0x7f090197;
        public static int input0 = 0x7f090198;
        public static int input001 = 0x7f090199;
        public static int input0012 = 0x7f09019a;
        public static int input002 = 0x7f09019b;
        public static int input1 = 0x7f09019c;
        public static int input10 = 0x7f09019d;
        public static int input100 = 0x7f09019e;
        public static int input101 = 0x7f09019f;
        public static int input102 = 0x7f0901a0;
        public static int input103 = 0x7f0901a1;
        public static int input1033 = 0x7f0901a2;
        public static int input104 = 0x7f0901a3;
        public static int input105 = 0x7f0901a4;
        public static int input106 = 0x7f0901a5;
        public static int input107 = 0x7f0901a6;
        public static int input108 = 0x7f0901a7;
        public static int input109 = 0x7f0901a8;
        public static int input11 = 0x7f0901a9;
        public static int input110 = 0x7f0901aa;
        public static int input111 = 0x7f0901ab;
        public static int input112 = 0x7f0901ac;
        public static int input113 = 0x7f0901ad;
        public static int input114 = 0x7f0901ae;
        public static int input115 = 0x7f0901af;
        public static int input116 = 0x7f0901b0;
        public static int input117 = 0x7f0901b1;
        public static int input118 = 0x7f0901b2;
        public static int input119 = 0x7f0901b3;
        public static int input12 = 0x7f0901b4;
        public static int input120 = 0x7f0901b5;
        public static int input121 = 0x7f0901b6;
        public static int input122 = 0x7f0901b7;
        public static int input1222 = 0x7f0901b8;
        public static int input123 = 0x7f0901b9;
        public static int input124 = 0x7f0901ba;
        public static int input125 = 0x7f0901bb;
        public static int input126 = 0x7f0901bc;
        public static int input127 = 0x7f0901bd;
        public static int input128 = 0x7f0901be;
        public static int input129 = 0x7f0901bf;
        public static int input13 = 0x7f0901c0;
        public static int input130 = 0x7f0901c1;
        public static int input131 = 0x7f0901c2;
        public static int input132 = 0x7f0901c3;
        public static int input133 = 0x7f0901c4;
        public static int input134 = 0x7f0901c5;
        public static int input135 = 0x7f0901c6;
        public static int input14 = 0x7f0901c7;
        public static int input15 = 0x7f0901c8;
        public static int input16 = 0x7f0901c9;
        public static int input17 = 0x7f0901ca;
        public static int input18 = 0x7f0901cb;
        public static int input19 = 0x7f0901cc;
        public static int input2 = 0x7f0901cd;
        public static int input20 = 0x7f0901ce;
        public static int input21 = 0x7f0901cf;
        public static int input22 = 0x7f0901d0;
        public static int input23 = 0x7f0901d1;
        public static int input24 = 0x7f0901d2;
        public static int input25 = 0x7f0901d3;
        public static int input26 = 0x7f0901d4;
        public static int input27 = 0x7f0901d5;
        public static int input28 = 0x7f0901d6;
        public static int input29 = 0x7f0901d7;
        public static int input3 = 0x7f0901d8;
        public static int input30 = 0x7f0901d9;
        public static int input31 = 0x7f0901da;
        public static int input32 = 0x7f0901db;
        public static int input33 = 0x7f0901dc;
        public static int input34 = 0x7f0901dd;
        public static int input35 = 0x7f0901de;
        public static int input36 = 0x7f0901df;
        public static int input37 = 0x7f0901e0;
        public static int input38 = 0x7f0901e1;
        public static int input39 = 0x7f0901e2;
        public static int input4 = 0x7f0901e3;
        public static int input40 = 0x7f0901e4;
        public static int input41 = 0x7f0901e5;
        public static int input42 = 0x7f0901e6;
        public static int input43 = 0x7f0901e7;
        public static int input44 = 0x7f0901e8;
        public static int input45 = 0x7f0901e9;
        public static int input46 = 0x7f0901ea;
        public static int input47 = 0x7f0901eb;
        public static int input48 = 0x7f0901ec;
        public static int input49 = 0x7f0901ed;
        public static int input5 = 0x7f0901ee;
        public static int input50 = 0x7f0901ef;
        public static int input500 = 0x7f0901f0;
        public static int input51 = 0x7f0901f1;
        public static int input52 = 0x7f0901f2;
        public static int input53 = 0x7f0901f3;
        public static int input54 = 0x7f0901f4;
        public static int input55 = 0x7f0901f5;
        public static int input56 = 0x7f0901f6;
        public static int input57 = 0x7f0901f7;
        public static int input58 = 0x7f0901f8;
        public static int input59 = 0x7f0901f9;
        public static int input6 = 0x7f0901fa;
        public static int input60 = 0x7f0901fb;
        public static int input61 = 0x7f0901fc;
        public static int input62 = 0x7f0901fd;
        public static int input626 = 0x7f0901fe;
        public static int input63 = 0x7f0901ff;
        public static int input64 = 0x7f090200;
        public static int input65 = 0x7f090201;
        public static int input66 = 0x7f090202;
        public static int input67 = 0x7f090203;
        public static int input68 = 0x7f090204;
        public static int input69 = 0x7f090205;
        public static int input7 = 0x7f090206;
        public static int input70 = 0x7f090207;
        public static int input71 = 0x7f090208;
        public static int input72 = 0x7f090209;
        public static int input73 = 0x7f09020a;
        public static int input74 = 0x7f09020b;
        public static int input75 = 0x7f09020c;
        public static int input76 = 0x7f09020d;
        public static int input77 = 0x7f09020e;
        public static int input78 = 0x7f09020f;
        public static int input79 = 0x7f090210;
        public static int input8 = 0x7f090211;
        public static int input80 = 0x7f090212;
        public static int input81 = 0x7f090213;
        public static int input82 = 0x7f090214;
        public static int input83 = 0x7f090215;
        public static int input84 = 0x7f090216;
        public static int input85 = 0x7f090217;
        public static int input86 = 0x7f090218;
        public static int input87 = 0x7f090219;
        public static int input88 = 0x7f09021a;
        public static int input89 = 0x7f09021b;
        public static int input9 = 0x7f09021c;
        public static int input90 = 0x7f09021d;
        public static int input91 = 0x7f09021e;
        public static int input92 = 0x7f09021f;
        public static int input93 = 0x7f090220;
        public static int input94 = 0x7f090221;
        public static int input95 = 0x7f090222;
        public static int input96 = 0x7f090223;
        public static int input97 = 0x7f090224;
        public static int input98 = 0x7f090225;
        public static int input99 = 0x7f090226;
        public static int inputX0 = 0x7f090227;
        public static int inputX1 = 0x7f090228;
        public static int inputX10 = 0x7f090229;
        public static int inputX11 = 0x7f09022a;
        public static int inputX12 = 0x7f09022b;
        public static int inputX13 = 0x7f09022c;
        public static int inputX14 = 0x7f09022d;
        public static int inputX15 = 0x7f09022e;
        public static int inputX16 = 0x7f09022f;
        public static int inputX17 = 0x7f090230;
        public static int inputX18 = 0x7f090231;
        public static int inputX19 = 0x7f090232;
        public static int inputX2 = 0x7f090233;
        public static int inputX3 = 0x7f090234;
        public static int inputX4 = 0x7f090235;
        public static int inputX5 = 0x7f090236;
        public static int inputX6 = 0x7f090237;
        public static int inputX7 = 0x7f090238;
        public static int inputX8 = 0x7f090239;
        public static int inputX9 = 0x7f09023a;
        public static int inputXx00 = 0x7f09023b;
        public static int inputk0 = 0x7f09023c;
        public static int inputx00 = 0x7f09023d;
        public static int inpx0 = 0x7f09023e;
        public static int inpx1 = 0x7f09023f;
        public static int inpx10 = 0x7f090240;
        public static int inpx11 = 0x7f090241;
        public static int inpx12 = 0x7f090242;
        public static int inpx13 = 0x7f090243;
        public static int inpx2 = 0x7f090244;
        public static int inpx3 = 0x7f090245;
        public static int inpx4 = 0x7f090246;
        public static int inpx5 = 0x7f090247;
        public static int inpx6 = 0x7f090248;
        public static int inpx7 = 0x7f090249;
        public static int inpx8 = 0x7f09024a;
        public static int inpx9 = 0x7f09024b;
        public static int inpy0 = 0x7f09024c;
        public static int inpy1 = 0x7f09024d;
        public static int keywords = 0x7f090254;
        public static int line = 0x7f09025a;
        public static int load1 = 0x7f090260;
        public static int load10 = 0x7f090261;
        public static int load2 = 0x7f090262;
        public static int load3 = 0x7f090263;
        public static int load4 = 0x7f090264;
        public static int load5 = 0x7f090265;
        public static int load6 = 0x7f090266;
        public static int load7 = 0x7f090267;
        public static int load8 = 0x7f090268;
        public static int load9 = 0x7f090269;
        public static int lock = 0x7f09026b;
        public static int login = 0x7f09026c;
        public static int logo = 0x7f09026d;
        public static int logout = 0x7f09026e;
        public static int logout_line = 0x7f09026f;
        public static int main = 0x7f090272;
        public static int matricule = 0x7f09028b;
        public static int menu = 0x7f09028d;
        public static int message = 0x7f09028e;
        public static int my_service = 0x7f0902b0;
        public static int nav_graph = 0x7f0902b2;
        public static int nav_top = 0x7f0902b4;
        public static int navigation_view = 0x7f0902bc;
        public static int nmdp = 0x7f0902c0;
        public static int noms = 0x7f0902c3;
        public static int npatient = 0x7f0902ca;
        public static int partie1 = 0x7f0902e5;
        public static int partie10 = 0x7f0902e6;
        public static int partie2 = 0x7f0902e7;
        public static int partie3 = 0x7f0902e8;
        public static int partie4 = 0x7f0902e9;
        public static int partie5 = 0x7f0902ea;
        public static int partie6 = 0x7f0902eb;
        public static int partie7 = 0x7f0902ec;
        public static int partie8 = 0x7f0902ed;
        public static int partie9 = 0x7f0902ee;
        public static int partogramme = 0x7f0902ef;
        public static int password = 0x7f0902f0;
        public static int pourcentage_1 = 0x7f0902f9;
        public static int pourcentage_2 = 0x7f0902fa;
        public static int pourcentage_3 = 0x7f0902fb;
        public static int pourcentage_4 = 0x7f0902fc;
        public static int prescriptions = 0x7f0902fd;
        public static int prestation = 0x7f0902ff;
        public static int progress = 0x7f090300;
        public static int progress1 = 0x7f090301;
        public static int progress10 = 0x7f090302;
        public static int progress2 = 0x7f090303;
        public static int progress3 = 0x7f090304;
        public static int progress4 = 0x7f090305;
        public static int progress5 = 0x7f090306;
        public static int progress6 = 0x7f090307;
        public static int progress7 = 0x7f090308;
        public static int progress8 = 0x7f090309;
        public static int progress9 = 0x7f09030a;
        public static int protocolex1 = 0x7f09030d;
        public static int protocolex2 = 0x7f09030e;
        public static int protocolex3 = 0x7f09030f;
        public static int protocolex4 = 0x7f090310;
        public static int recherche = 0x7f090313;
        public static int recherche_line = 0x7f090314;
        public static int reg = 0x7f090316;
        public static int region_sanitaire = 0x7f090317;
        public static int regressProgres = 0x7f090318;
        public static int resultSearch = 0x7f09031a;
        public static int scrollView = 0x7f09032b;
        public static int sdig_ac = 0x7f09032d;
        public static int sdig_cc = 0x7f09032e;
        public static int sdig_cpn = 0x7f09032f;
        public static int sdig_cro = 0x7f090330;
        public static int search_service = 0x7f090339;
        public static int selecPro = 0x7f09033c;
        public static int setting = 0x7f090340;
        public static int setting_line = 0x7f090341;
        public static int seven_not = 0x7f090342;
        public static int seven_ok = 0x7f090343;
        public static int statut_visite = 0x7f090367;
        public static int table = 0x7f09036e;
        public static int temp = 0x7f09037c;
        public static int text = 0x7f09037d;
        public static int textError = 0x7f090380;
        public static int textSuccess = 0x7f090384;
        public static int textX1 = 0x7f090386;
        public static int textX2 = 0x7f090387;
        public static int textX3 = 0x7f090388;
        public static int textX4 = 0x7f090389;
        public static int textX5 = 0x7f09038a;
        public static int text_notice = 0x7f09038e;
        public static int text_ok_1 = 0x7f09038f;
        public static int text_ok_2 = 0x7f090390;
        public static int text_ok_3 = 0x7f090391;
        public static int text_ok_4 = 0x7f090392;
        public static int text_select_services = 0x7f090393;
        public static int title = 0x7f09039b;
        public static int title1 = 0x7f09039c;
        public static int title10 = 0x7f09039d;
        public static int title2 = 0x7f09039e;
        public static int title3 = 0x7f09039f;
        public static int title4 = 0x7f0903a0;
        public static int title5 = 0x7f0903a1;
        public static int title6 = 0x7f0903a2;
        public static int title7 = 0x7f0903a3;
        public static int title8 = 0x7f0903a4;
        public static int title9 = 0x7f0903a5;
        public static int today = 0x7f0903a8;
        public static int today_not = 0x7f0903a9;
        public static int tranche_dage = 0x7f0903ae;
        public static int txtDRV = 0x7f0903ba;
        public static int txt_add_img = 0x7f0903bb;
        public static int user = 0x7f0903c1;
        public static int welcome = 0x7f0903cc;
    }

    /**
     * Classe contenant les identifiants des layouts (fichiers .xml de vues).
     * Type de ressource : layout
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_dashboard = 0x7f0c001c;
        public static int activity_history = 0x7f0c001d;
        public static int activity_loading = 0x7f0c001e;
        public static int activity_login = 0x7f0c001f;
        public static int activity_main = 0x7f0c0020;
        public static int activity_main2 = 0x7f0c0021;
        public static int activity_patient = 0x7f0c0022;
        public static int activity_sdig_acc = 0x7f0c0023;
        public static int activity_sdig_cc = 0x7f0c0024;
        public static int activity_sdig_cpn = 0x7f0c0025;
        public static int activity_sdig_cro = 0x7f0c0026;
        public static int activity_search = 0x7f0c0027;
        public static int activity_settings = 0x7f0c0028;
        public static int activity_sync_datas = 0x7f0c0029;
        public static int activity_test = 0x7f0c002a;
        public static int nav_head = 0x7f0c0070;
        public static int services_list = 0x7f0c007a;
        public static int show_box = 0x7f0c007b;
        public static int toast_perso = 0x7f0c007d;
    }

    /**
     * Classe contenant les identifiants des icônes de l'application.
     * Type de ressource : mipmap
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
        public static int logo_sdig = 0x7f0e0002;
    }

    /**
     * Classe contenant le graphe de navigation principal.
     * Type de ressource : navigation
     */
    public static final class navigation {
        private navigation() {
        }

        public static int nav_graph = 0x7f0f0000;
    }

    /**
     * Classe contenant les ressources brutes.
     * Type de ressource : raw
     */
    public static final class raw {
        private raw() {
        }

        public static int error = 0x7f110000;
        public static int success = 0x7f110001;
    }

    /**
     * Classe contenant toutes les chaînes de caractères statiques de l'application.
     * Type de ressource : string
     */
    public static final class string {
        private string() {
        }

        public static int _25_3 = 0x7f120000;
        public static int _441 = 0x7f120001;

        public static int _7_dernires_jours = 0x7f120002;

        public static int app_name = 0x7f12001f;
        public static int arrow_top = 0x7f120021;
        public static int aujourd_hui = 0x7f120022;
        public static int bienvenue_dr_gnakabi = 0x7f120023;
        public static int chiffre = 0x7f120034;

        public static int connectez_vous = 0x7f120036;
        public static int connexion = 0x7f120037;
        public static int effectuez_une_consultation_en_cliquant_sur_le_bouton_consultation_ou_cliquez_sur_s_lectionner_un_service_pour_changer_de_service = 0x7f120039;
        public static int entrez_votre_identifiant = 0x7f12003a;
        public static int entrez_votre_mot_de_passe = 0x7f12003b;

        public static int first_fragment_label = 0x7f120041;

        public static int icon_identifiant = 0x7f120044;
        public static int icone_de_yeux = 0x7f120045;
        public static int icone_mot_de_passe = 0x7f120046;
        public static int identifant = 0x7f120047;
        public static int lorem_ipsum = 0x7f120049;
        public static int medecine = 0x7f120070;
        public static int menu = 0x7f120071;
        public static int mot_de_passe = 0x7f120072;
        public static int next = 0x7f1200b3;
        public static int previous = 0x7f1200b9;
        public static int recherchez_un_domaine = 0x7f1200ba;
        public static int reserved_login = 0x7f1200bb;
        public static int s_lectionner_un_service = 0x7f1200bc;
        public static int sdig_logo = 0x7f1200bd;
        public static int second_fragment_label = 0x7f1200c2;
        public static int statistiques_du_jour_et_des_7_derniers_jours = 0x7f1200c5;
        public static int visite_en_cours = 0x7f1200c7;
        public static int votre_service_actuelle_est_le_service = 0x7f1200c8;
    }

    /**
     * Classe contenant tous les styles (thèmes).
     * Type de ressource : style
     */
    public static final class style {
        private style() {
        }

        public static int Base_Theme_SDIGSanteCI = 0x7f130078;

        public static int Demarrage = 0x7f130123;
        public static int FullScreenDialog = 0x7f130124;
        public static int FullScreenDialox = 0x7f130125;

        public static int Theme_S2 = 0x7f130278;
        public static int Theme_SDIGSanteCI = 0x7f130279;
    }

    /**
     * Classe contenant les configurations XML.
     * Type de ressource : xml
     */
    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7F150001;
        public static int file_paths = 0x7F150002;
    }
}
