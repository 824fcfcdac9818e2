-- Source of CNdict.db, the pinyin audio dictionary that CNDictionaryDBOpenHelper copies from the
-- assets (SQLiteAssetHelper, version 1). loadAudioByPinYin("ma3") reads column yindiao3 of row
-- "ma"; tone 0 is the neutral tone. The syllables and their tones are those pinyin4j gives for
-- the common Chinese characters. Every clip is the same placeholder: 0.14 s of silence, four
-- silent MPEG-2 Layer III frames (16 kHz, 8 kbit/s, mono: FFF318C4 and 32 zero bytes each),
-- stored in the coding the player undoes (each even byte 4 lower, each odd byte 27 lower).
-- Build: python3 -c "import sqlite3; sqlite3.connect('CNdict.db').executescript(open('CNdict.sql').read())"

PRAGMA user_version = 1;

CREATE TABLE t_pinyin (
    pinyin   TEXT PRIMARY KEY,
    yindiao0 BLOB,
    yindiao1 BLOB,
    yindiao2 BLOB,
    yindiao3 BLOB,
    yindiao4 BLOB
);

CREATE TEMP TABLE clip (audio BLOB);
INSERT INTO temp.clip VALUES (X'FBD814A9FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FBD814A9FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FBD814A9FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FBD814A9FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5FCE5');

INSERT INTO t_pinyin (pinyin) VALUES
    ('a'),('ai'),('an'),('ang'),('ao'),('ba'),('bai'),('ban'),('bang'),('bao'),
    ('bei'),('ben'),('beng'),('bi'),('bian'),('biao'),('bie'),('bin'),('bing'),('bo'),
    ('bu'),('ca'),('cai'),('can'),('cang'),('cao'),('ce'),('cen'),('ceng'),('cha'),
    ('chai'),('chan'),('chang'),('chao'),('che'),('chen'),('cheng'),('chi'),('chong'),('chou'),
    ('chu'),('chuai'),('chuan'),('chuang'),('chui'),('chun'),('chuo'),('ci'),('cong'),('cou'),
    ('cu'),('cuan'),('cui'),('cun'),('cuo'),('da'),('dai'),('dan'),('dang'),('dao'),
    ('de'),('deng'),('di'),('dia'),('dian'),('diao'),('die'),('ding'),('diu'),('dong'),
    ('dou'),('du'),('duan'),('dui'),('dun'),('duo'),('e'),('e^'),('ei'),('en'),
    ('er'),('fa'),('fan'),('fang'),('fei'),('fen'),('feng'),('fo'),('fou'),('fu'),
    ('ga'),('gai'),('gan'),('gang'),('gao'),('ge'),('gei'),('gen'),('geng'),('gong'),
    ('gou'),('gu'),('gua'),('guai'),('guan'),('guang'),('gui'),('gun'),('guo'),('ha'),
    ('hai'),('han'),('hang'),('hao'),('he'),('hei'),('hen'),('heng'),('hong'),('hou'),
    ('hu'),('hua'),('huai'),('huan'),('huang'),('hui'),('hun'),('huo'),('ji'),('jia'),
    ('jian'),('jiang'),('jiao'),('jie'),('jin'),('jing'),('jiong'),('jiu'),('ju'),('juan'),
    ('jue'),('jun'),('ka'),('kai'),('kan'),('kang'),('kao'),('ke'),('ken'),('keng'),
    ('kong'),('kou'),('ku'),('kua'),('kuai'),('kuan'),('kuang'),('kui'),('kun'),('kuo'),
    ('la'),('lai'),('lan'),('lang'),('lao'),('le'),('lei'),('leng'),('li'),('lia'),
    ('lian'),('liang'),('liao'),('lie'),('lin'),('ling'),('liu'),('long'),('lou'),('lu'),
    ('luan'),('lun'),('luo'),('lü'),('lüe'),('m'),('ma'),('mai'),('man'),('mang'),
    ('mao'),('me'),('mei'),('men'),('meng'),('mi'),('mian'),('miao'),('mie'),('min'),
    ('ming'),('miu'),('mo'),('mou'),('mu'),('na'),('nai'),('nan'),('nang'),('nao'),
    ('ne'),('nei'),('nen'),('neng'),('ng'),('ni'),('nian'),('niang'),('niao'),('nie'),
    ('nin'),('ning'),('niu'),('nong'),('nou'),('nu'),('nuan'),('nuo'),('nü'),('nüe'),
    ('o'),('ou'),('pa'),('pai'),('pan'),('pang'),('pao'),('pei'),('pen'),('peng'),
    ('pi'),('pian'),('piao'),('pie'),('pin'),('ping'),('po'),('pou'),('pu'),('qi'),
    ('qia'),('qian'),('qiang'),('qiao'),('qie'),('qin'),('qing'),('qiong'),('qiu'),('qu'),
    ('quan'),('que'),('qun'),('ran'),('rang'),('rao'),('re'),('ren'),('reng'),('ri'),
    ('rong'),('rou'),('ru'),('ruan'),('rui'),('run'),('ruo'),('sa'),('sai'),('san'),
    ('sang'),('sao'),('se'),('sen'),('seng'),('sha'),('shai'),('shan'),('shang'),('shao'),
    ('she'),('shei'),('shen'),('sheng'),('shi'),('shou'),('shu'),('shua'),('shuai'),('shuan'),
    ('shuang'),('shui'),('shun'),('shuo'),('si'),('song'),('sou'),('su'),('suan'),('sui'),
    ('sun'),('suo'),('ta'),('tai'),('tan'),('tang'),('tao'),('te'),('teng'),('ti'),
    ('tian'),('tiao'),('tie'),('ting'),('tong'),('tou'),('tu'),('tuan'),('tui'),('tun'),
    ('tuo'),('wa'),('wai'),('wan'),('wang'),('wei'),('wen'),('weng'),('wo'),('wu'),
    ('xi'),('xia'),('xian'),('xiang'),('xiao'),('xie'),('xin'),('xing'),('xiong'),('xiu'),
    ('xu'),('xuan'),('xue'),('xun'),('ya'),('yan'),('yang'),('yao'),('ye'),('yi'),
    ('yiao'),('yin'),('ying'),('yo'),('yong'),('you'),('yu'),('yuan'),('yue'),('yun'),
    ('za'),('zai'),('zan'),('zang'),('zao'),('ze'),('zei'),('zen'),('zeng'),('zha'),
    ('zhai'),('zhan'),('zhang'),('zhao'),('zhe'),('zhen'),('zheng'),('zhi'),('zhong'),('zhou'),
    ('zhu'),('zhua'),('zhuai'),('zhuan'),('zhuang'),('zhui'),('zhun'),('zhuo'),('zi'),('zong'),
    ('zou'),('zu'),('zuan'),('zui'),('zun'),('zuo');

UPDATE t_pinyin SET yindiao0 = (SELECT audio FROM temp.clip) WHERE pinyin IN (
    'a','ba','bei','bo','da','de','la','le','lei','lou','ma','me','men','mo',
    'shang','tun','xu','yo','zhe','zhou','zi');

UPDATE t_pinyin SET yindiao1 = (SELECT audio FROM temp.clip) WHERE pinyin IN (
    'a','ai','an','ang','ao','ba','bai','ban','bang','bao','bei','ben','beng','bi',
    'bian','biao','bie','bin','bing','bo','bu','ca','cai','can','cang','cao','cen','cha',
    'chai','chan','chang','chao','che','chen','cheng','chi','chong','chou','chu','chuai','chuan','chuang',
    'chui','chun','chuo','ci','cong','cu','cuan','cui','cun','cuo','da','dai','dan','dang',
    'dao','de','deng','di','dian','diao','die','ding','diu','dong','dou','du','duan','dui',
    'dun','duo','e','e^','en','fa','fan','fang','fei','fen','feng','fu','ga','gai',
    'gan','gang','gao','ge','gen','geng','gong','gou','gu','gua','guai','guan','guang','gui',
    'gun','guo','ha','hai','han','hang','hao','he','hei','heng','hong','hou','hu','hua',
    'huai','huan','huang','hui','hun','huo','ji','jia','jian','jiang','jiao','jie','jin','jing',
    'jiong','jiu','ju','juan','jue','jun','ka','kai','kan','kang','kao','ke','keng','kong',
    'kou','ku','kua','kuai','kuan','kuang','kui','kun','la','lang','lao','li','liao','lin',
    'liu','lu','luo','ma','man','mao','mi','miao','mie','miu','mo','mou','nan','nang',
    'nao','nen','ni','nian','nie','niu','nu','o','ou','pa','pai','pan','pang','pao',
    'pei','pen','peng','pi','pian','piao','pie','pin','ping','po','pou','pu','qi','qia',
    'qian','qiang','qiao','qin','qing','qiong','qiu','qu','quan','que','qun','reng','run','sa',
    'sai','san','sang','sao','sen','seng','sha','shai','shan','shang','shao','she','shen','sheng',
    'shi','shou','shu','shua','shuai','shuan','shuang','shuo','si','song','sou','su','suan','sui',
    'sun','suo','ta','tai','tan','tang','tao','teng','ti','tian','tiao','tie','ting','tong',
    'tou','tu','tuan','tui','tun','tuo','wa','wai','wan','wang','wei','wen','weng','wo',
    'wu','xi','xia','xian','xiang','xiao','xie','xin','xing','xiong','xiu','xu','xuan','xue',
    'xun','ya','yan','yang','yao','ye','yi','yiao','yin','ying','yo','yong','you','yu',
    'yuan','yue','yun','za','zai','zan','zang','zao','zeng','zha','zhai','zhan','zhang','zhao',
    'zhe','zhen','zheng','zhi','zhong','zhou','zhu','zhua','zhuan','zhuang','zhui','zhun','zhuo','zi',
    'zong','zou','zu','zuan','zui','zun','zuo');

UPDATE t_pinyin SET yindiao2 = (SELECT audio FROM temp.clip) WHERE pinyin IN (
    'a','ai','an','ang','ao','ba','bai','bao','beng','bi','bie','bo','bu','cai',
    'can','cang','cao','cen','ceng','cha','chai','chan','chang','chao','chen','cheng','chi','chong',
    'chou','chu','chuai','chuan','chuang','chui','chun','chuo','ci','cong','cu','cuan','cui','cun',
    'cuo','da','dao','de','di','die','du','duo','e','er','fa','fan','fang','fei',
    'fen','feng','fo','fou','fu','ga','ge','gen','gou','gu','guo','ha','hai','han',
    'hang','hao','he','hen','heng','hong','hou','hu','hua','huai','huan','huang','hui','hun',
    'huo','ji','jia','jiao','jie','ju','jue','kang','ke','kuang','kui','la','lai','lan',
    'lang','lao','lei','leng','li','lian','liang','liao','lin','ling','liu','long','lou','lu',
    'luan','lun','luo','lü','m','ma','mai','man','mang','mao','mei','men','meng','mi',
    'mian','miao','min','ming','mo','mou','mu','na','nai','nan','nang','nao','neng','ni',
    'nian','niang','nie','nin','ning','niu','nong','nou','nu','nuo','ou','pa','pai','pan',
    'pang','pao','pei','pen','peng','pi','pian','piao','pin','ping','po','pou','pu','qi',
    'qia','qian','qiang','qiao','qie','qin','qing','qiong','qiu','qu','quan','que','qun','ran',
    'rang','rao','ren','reng','rong','rou','ru','ruan','rui','run','sha','shao','she','shei',
    'shen','sheng','shi','shu','shui','su','sui','tai','tan','tang','tao','teng','ti','tian',
    'tiao','ting','tong','tou','tu','tuan','tui','tun','tuo','wa','wan','wang','wei','wen',
    'wu','xi','xia','xian','xiang','xiao','xie','xin','xing','xiong','xu','xuan','xue','xun',
    'ya','yan','yang','yao','ye','yi','yin','ying','yong','you','yu','yuan','yun','za',
    'zan','zao','ze','zei','zha','zhai','zhe','zhi','zhou','zhu','zhuo','zu','zuo');

UPDATE t_pinyin SET yindiao3 = (SELECT audio FROM temp.clip) WHERE pinyin IN (
    'ai','an','ang','ao','ba','bai','ban','bang','bao','bei','ben','beng','bi','bian',
    'biao','bie','bing','bo','bu','ca','cai','can','cao','cha','chai','chan','chang','chao',
    'che','chen','cheng','chi','chong','chou','chu','chuai','chuan','chuang','chun','ci','cui','cun',
    'cuo','da','dai','dan','dang','dao','deng','di','dia','dian','diao','ding','dong','dou',
    'du','duan','dun','duo','er','fa','fan','fang','fei','fen','feng','fou','fu','ga',
    'gai','gan','gang','gao','ge','gei','geng','gong','gou','gu','gua','guai','guan','guang',
    'gui','gun','guo','hai','han','hao','hen','hong','hou','hu','huan','huang','hui','hun',
    'huo','ji','jia','jian','jiang','jiao','jie','jin','jing','jiong','jiu','ju','juan','jun',
    'ka','kai','kan','kao','ke','ken','kong','kou','ku','kua','kuai','kuan','kuang','kui',
    'kun','kuo','la','lai','lan','lang','lao','lei','leng','li','lia','lian','liang','liao',
    'lie','lin','ling','liu','long','lou','lu','luan','lun','luo','lü','ma','mai','man',
    'mang','mao','mei','men','meng','mi','mian','miao','min','ming','mo','mou','mu','na',
    'nai','nan','nang','nao','nei','ni','nian','niao','nin','ning','niu','nu','nuan','nuo',
    'nü','ou','pai','pan','pang','pao','pei','pen','peng','pi','pian','piao','pie','pin',
    'po','pou','pu','qi','qia','qian','qiang','qiao','qie','qin','qing','qiu','qu','quan',
    'ran','rang','rao','re','ren','rong','rou','ru','ruan','rui','sa','san','sang','sao',
    'sha','shai','shan','shang','shao','she','shen','sheng','shi','shou','shu','shua','shuai','shuang',
    'shui','shun','si','song','sou','suan','sui','sun','suo','ta','tan','tang','tao','ti',
    'tian','tiao','tie','ting','tong','tou','tu','tuan','tui','tun','tuo','wa','wan','wang',
    'wei','wen','weng','wo','wu','xi','xian','xiang','xiao','xie','xin','xing','xiu','xu',
    'xuan','xue','ya','yan','yang','yao','ye','yi','yin','ying','yong','you','yu','yuan',
    'yun','za','zai','zan','zang','zao','zen','zha','zhai','zhan','zhang','zhao','zhe','zhen',
    'zheng','zhi','zhong','zhou','zhu','zhua','zhuai','zhuan','zhuang','zhui','zhun','zi','zong','zou',
    'zu','zuan','zui','zun','zuo');

UPDATE t_pinyin SET yindiao4 = (SELECT audio FROM temp.clip) WHERE pinyin IN (
    'ai','an','ang','ao','ba','bai','ban','bang','bao','bei','ben','beng','bi','bian',
    'biao','bie','bin','bing','bo','bu','ca','cai','can','cang','cao','ce','ceng','cha',
    'chai','chan','chang','chao','che','chen','cheng','chi','chong','chou','chu','chuai','chuan','chuang',
    'chui','chuo','ci','cong','cou','cu','cuan','cui','cun','cuo','da','dai','dan','dang',
    'dao','deng','di','dian','diao','ding','dong','dou','du','duan','dui','dun','duo','e',
    'ei','en','er','fa','fan','fang','fei','fen','feng','fu','ga','gai','gan','gang',
    'gao','ge','gen','geng','gong','gou','gu','gua','guai','guan','guang','gui','gun','guo',
    'hai','han','hang','hao','he','hen','heng','hong','hou','hu','hua','huai','huan','huang',
    'hui','hun','huo','ji','jia','jian','jiang','jiao','jie','jin','jing','jiu','ju','juan',
    'jue','jun','kai','kan','kang','kao','ke','ken','kong','kou','ku','kua','kuai','kuang',
    'kui','kun','kuo','la','lai','lan','lang','lao','le','lei','leng','li','lian','liang',
    'liao','lie','lin','ling','liu','long','lou','lu','luan','lun','luo','lü','lüe','ma',
    'mai','man','mao','mei','men','meng','mi','mian','miao','mie','ming','miu','mo','mou',
    'mu','na','nai','nan','nang','nao','ne','nei','nen','ng','ni','nian','niang','niao',
    'nie','ning','nong','nou','nu','nuan','nuo','nü','nüe','ou','pa','pai','pan','pang',
    'pao','pei','peng','pi','pian','piao','pin','po','pu','qi','qia','qian','qiang','qiao',
    'qie','qin','qing','qu','quan','que','rang','rao','re','ren','reng','ri','rong','rou',
    'ru','rui','run','ruo','sa','sai','san','sao','se','sha','shai','shan','shang','shao',
    'she','shen','sheng','shi','shou','shu','shua','shuai','shuan','shuang','shui','shun','shuo','si',
    'song','sou','su','suan','sui','sun','suo','ta','tai','tan','tang','tao','te','ti',
    'tian','tiao','tie','tong','tou','tu','tuan','tui','tun','tuo','wa','wai','wan','wang',
    'wei','wen','weng','wo','wu','xi','xia','xian','xiang','xiao','xie','xin','xing','xiong',
    'xiu','xu','xuan','xue','xun','ya','yan','yang','yao','ye','yi','yin','ying','yong',
    'you','yu','yuan','yue','yun','zai','zan','zang','zao','ze','zen','zeng','zha','zhai',
    'zhan','zhang','zhao','zhe','zhen','zheng','zhi','zhong','zhou','zhu','zhuai','zhuan','zhuang','zhui',
    'zhun','zi','zong','zou','zuan','zui','zuo');
