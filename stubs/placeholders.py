#!/usr/bin/env python3
"""Writes the app's placeholder art: one solid shape per drawable, as small PNGs.
Run from the project's root: python3 stubs/placeholders.py"""
import struct
import zlib

# name: (width, height, (r, g, b), round)
ART = {
    'ic_launcher': (48, 48, (30, 120, 200), False),
    'welcome_one': (36, 64, (66, 133, 244), False),
    'welcome_two': (36, 64, (52, 168, 83), False),
    'welcome_three': (36, 64, (251, 188, 5), False),
    'welcome_dot_press': (12, 12, (33, 33, 33), True),
    'welcome_dot_normal': (12, 12, (200, 200, 200), True),
    'yzm_kuang': (48, 24, (230, 120, 40), False),
    'yzm_kuang_two': (48, 24, (190, 190, 190), False),
    'icon_visible': (24, 24, (40, 40, 40), True),
    'icon_invisible': (24, 24, (180, 180, 180), True),
    'settiing_sugguestion_imgadd': (32, 32, (210, 210, 210), False),
    # news and community screens
    'activity_logo': (48, 48, (30, 120, 200), False),
    'bainkuang1': (48, 20, (120, 170, 230), False),
    'remen': (36, 18, (202, 194, 107), False),
    'zhiding': (36, 18, (183, 98, 123), False),
    'icon_add': (24, 24, (30, 120, 200), True),
    'icon_close': (24, 24, (120, 120, 120), True),
    'icon_defaut_head': (32, 32, (160, 160, 160), True),
    'man': (12, 12, (50, 110, 220), True),
    'women': (12, 12, (230, 90, 150), True),
    'zan_t': (16, 16, (220, 40, 40), True),
    'zan_true': (16, 16, (220, 40, 40), True),
    'zan_f': (16, 16, (190, 190, 190), True),
    'zanon': (16, 16, (220, 40, 40), True),
    'zanoff': (16, 16, (190, 190, 190), True),
    'icon_community_checked': (16, 16, (52, 168, 83), True),
    'icon_community_unchecked': (16, 16, (200, 200, 200), True),
    'shape_community_add_one': (48, 24, (230, 120, 40), False),
    'shape_community_add_two': (48, 24, (190, 190, 190), False),
    'icon_shequn_more': (48, 48, (180, 200, 230), False),
    'icon_community_dian': (24, 24, (250, 200, 40), False),
    'icon_community_neighber': (24, 24, (100, 180, 100), False),
    'icon_community_pay': (24, 24, (240, 140, 40), False),
    'icon_community_water': (24, 24, (60, 150, 230), False),
    'icon_community_wuye': (24, 24, (150, 110, 200), False),
    'icon_baoliao': (24, 24, (230, 80, 60), False),
    'icon_electricity': (24, 24, (250, 210, 0), False),
    'icon_fire': (24, 24, (240, 90, 30), False),
    'icon_funds': (24, 24, (40, 160, 120), False),
    'icon_registration': (24, 24, (90, 130, 200), False),
    'icon_report': (24, 24, (200, 60, 90), False),
    'icon_ring': (24, 24, (250, 170, 30), False),
    'icon_shequn_notice': (24, 24, (70, 170, 220), False),
    'icon_socialsecurity': (24, 24, (30, 100, 170), False),
    'icon_tv': (24, 24, (90, 90, 90), False),
    'icon_water': (24, 24, (40, 140, 240), False),
    'city_logo': (48, 48, (71, 201, 188), False),
    'yunzhifu_order_default': (40, 40, (150, 150, 150), True),
    'yunzhifu_seting': (24, 24, (255, 255, 255), True),
    'yunzhifu_secret1': (24, 24, (40, 40, 40), True),
    'yunzhifu_secret2': (24, 24, (225, 225, 225), False),
    'yunzhifu_round_btn': (48, 24, (71, 201, 188), False),
    'yunzhifu_round_btn1': (48, 24, (190, 190, 190), False),
    'tixian_p_h': (16, 16, (71, 201, 188), True),
    'tixian_p_ok': (16, 16, (20, 140, 60), True),
    'message_delete_bj': (90, 48, (229, 57, 53), False),
    'message_recover_bj': (90, 48, (67, 160, 71), False),
    'checkbox_checked': (20, 20, (30, 136, 229), False),
    'checkbox_unchecked': (20, 20, (224, 224, 224), False),
    'checkbox_gray_checked': (20, 20, (120, 120, 120), False),
    'ico_pulldown': (16, 10, (117, 117, 117), False),
    'ico_pulltop': (10, 16, (117, 117, 117), False),
    'baoliao_default': (48, 48, (210, 210, 210), False),
    'default_avatar': (48, 48, (158, 158, 158), True),
    'message_play': (32, 32, (67, 160, 71), True),
    'message_zt': (32, 32, (229, 57, 53), True),
    'ico_next': (12, 20, (150, 150, 150), False),
    'bike_flashlight_h': (32, 32, (255, 214, 0), True),
    'bike_flashlight_n': (32, 32, (90, 90, 90), True),
    'temp_jk': (36, 64, (120, 200, 160), False),
    'temp_yy': (36, 64, (120, 170, 220), False),
    'temp_wlkt': (36, 64, (240, 200, 110), False),
    'temp_tj': (36, 64, (220, 140, 160), False),
    'xc_start': (16, 16, (40, 170, 70), True),
    'xc_car': (20, 20, (245, 180, 0), True),
    'zzb_user_boy': (48, 48, (70, 130, 220), True),
    'zzb_user_girl': (48, 48, (235, 110, 160), True),
    'zzb_user_notpass': (48, 48, (150, 150, 150), True),
    'yunzhifu_shiming_authed': (24, 24, (40, 170, 70), True),
    'yunzhifu_shiming_noauth': (24, 24, (190, 190, 190), True),
}


# main screen: weather icons and the home grids' tiles, each in its own colour
WEATHER = ('qing duoyun yin zhenyu leizhenyu leizhenyubanbingbao yujiaxue xiaoyu zhongyu dayu baoyu dabaoyu '
           'tedabaoyu zhenxue xiaoxue zhongxue daxue baoxue wu dongyu shachenbao xiaodaozhongyu zhongdaodayu '
           'dadaobaoyu baoyudaodabaoyu xiaodaozhongxue zhongdaodaxue dadaobaoxue fuchen yangsha qiangshachenbao '
           'mai').split()
ART.update({'weather_' + n: (24, 24, (250 - 7 * i, 120 + 4 * i, 40 + 6 * i), True) for i, n in enumerate(WEATHER)})
TILES = ['menu_' + n for n in 'one two three four five six senven eight nine ten eleven twelve thirteen fourteen'.split()]
TILES += ['home_menu_' + n for n in ('aiyaowei chaxun chengshibao etian jiankangbao jiaotongbao lvxing pengyouqun '
                                      'tongchenggou yunzhifu zhangzhongbao zhengwuting').split()]
ART.update({n: (48, 48, (40 + 8 * i, 200 - 5 * i, 90 + 6 * i), False) for i, n in enumerate(TILES)})


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))


def png(path, w, h, rgb, round_):
    rows = b''
    for y in range(h):
        rows += b'\x00'
        for x in range(w):
            inside = not round_ or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            rows += bytes(rgb) + (b'\xff' if inside else b'\x00')
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


for name, (w, h, rgb, round_) in ART.items():
    png('src/main/res/drawable/%s.png' % name, w, h, rgb, round_)
