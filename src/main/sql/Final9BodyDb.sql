-- Prebuilt database that DbBody copies from the assets; the build makes the asset Final9BodyDb
-- from this file. Column order follows DbBody's queries, which read columns by position.
CREATE TABLE tbl_exercise (id INTEGER PRIMARY KEY, exercise_name TEXT, exercise_desc TEXT,
    exercise_icon TEXT, calorie_burn INTEGER, total_time_to_finish INTEGER);
CREATE TABLE tbl_action (id INTEGER PRIMARY KEY, action_name TEXT, action_desc TEXT,
    action_time INTEGER);
CREATE TABLE tbl_link_action_to_exercise (exercise_id INTEGER, action_id INTEGER);
CREATE TABLE tbl_action_image (id INTEGER PRIMARY KEY, action_image TEXT, action_id INTEGER);
CREATE TABLE tbl_record (id INTEGER PRIMARY KEY AUTOINCREMENT, time_set_record TEXT,
    record_value INTEGER, user_id INTEGER);

INSERT INTO tbl_exercise VALUES
 (1, 'FULL BODY', 'Jumping jacks, wall sit, push ups and crunches to work the whole body.', 'icon_exercise_full_body', 80, 7),
 (2, 'ABS', 'Crunches, plank and push ups for a strong core.', 'icon_exercise_abs', 60, 5),
 (3, 'LEGS', 'Squats, wall sit and jumping jacks for the legs.', 'icon_exercise_legs', 70, 6);

INSERT INTO tbl_action VALUES
 (1, 'JUMPING JACKS', 'Jump, spreading the legs and raising the arms, then back.', 30),
 (2, 'WALL SIT', 'Sit against a wall with the knees at a right angle.', 30),
 (3, 'PUSH UP', 'Lower the chest to the floor and push back up.', 30),
 (4, 'CRUNCH', 'Lying on the back, lift the shoulders towards the knees.', 30),
 (5, 'SQUAT', 'Bend the knees until the thighs are level, then stand.', 30),
 (6, 'PLANK', 'Hold the body straight on the forearms and toes.', 30);

INSERT INTO tbl_link_action_to_exercise VALUES
 (1, 1), (1, 2), (1, 3), (1, 4),
 (2, 4), (2, 6), (2, 3),
 (3, 5), (3, 2), (3, 1);

INSERT INTO tbl_action_image (action_image, action_id) VALUES
 ('guide_jumping_jacks_1', 1), ('guide_jumping_jacks_2', 1),
 ('guide_wall_sit_1', 2), ('guide_wall_sit_2', 2),
 ('guide_push_up_1', 3), ('guide_push_up_2', 3),
 ('guide_crunch_1', 4), ('guide_crunch_2', 4),
 ('guide_squat_1', 5), ('guide_squat_2', 5),
 ('guide_plank_1', 6), ('guide_plank_2', 6);
