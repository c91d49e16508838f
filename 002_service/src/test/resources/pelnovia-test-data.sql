-- Test data: product P1 (two releases, done and running sprints, cliches, builds) and P2 (no cliche).
-- Runs again before each test: it first empties the tables, keeping the administrator.
DELETE FROM EXEC_TEST; DELETE FROM BUILD; DELETE FROM CLICHE; DELETE FROM TASK; DELETE FROM BACKLOG_ITEM;
DELETE FROM SPRINT; DELETE FROM RELEASES; DELETE FROM PRODUCT_TEAM; DELETE FROM PRODUCT;
DELETE FROM USERS WHERE login <> 'admin';

INSERT INTO USERS(id_user, login, password, first_name, last_name, email, language, is_admin) VALUES
 (10, 'alice', 'secret', 'Alice', 'Martin', 'alice@example.org', 'en', FALSE),
 (11, 'bob', 'secret', 'Bob', 'Durand', 'bob@example.org', 'en', FALSE);
INSERT INTO PRODUCT(id_product, name, description, pp_game_type, nb_us_first_sprint, nb_defect_first_sprint, nb_technical_first_sprint) VALUES
 ('P1', 'Demo', 'The demo product', 0, 5, 2, 1),
 ('P2', 'Empty', 'No cliche', 1, 6, 3, 2);
INSERT INTO PRODUCT_TEAM(id_product, id_user) VALUES ('P1', 10), ('P1', 11);
INSERT INTO RELEASES(id_release, name, start_date, id_product) VALUES
 (1, 'R1', TIMESTAMP '2026-01-01 00:00:00', 'P1'), (2, 'R2', TIMESTAMP '2026-06-01 00:00:00', 'P1'),
 (3, 'R3', TIMESTAMP '2026-01-01 00:00:00', 'P2');
INSERT INTO SPRINT(id_sprint, sprint_number, state, start_date, end_date, velocity, nb_user_story, nb_defect, nb_technical, nb_total_tests, id_release) VALUES
 (1, 1, 3, TIMESTAMP '2026-01-01 00:00:00', TIMESTAMP '2026-01-14 23:59:59', 8, 4, 2, 1, 10, 1),
 (2, 2, 3, TIMESTAMP '2026-01-15 00:00:00', TIMESTAMP '2026-01-28 23:59:59', 5, 3, 1, 1, 15, 1),
 (3, 1, 3, TIMESTAMP '2026-06-01 00:00:00', TIMESTAMP '2026-06-14 23:59:59', 6, 2, 1, 0, 18, 2),
 (4, 2, 2, TIMESTAMP '2026-06-15 00:00:00', NULL, 0, 1, 1, 0, 20, 2),
 (5, 1, 3, TIMESTAMP '2026-01-01 00:00:00', TIMESTAMP '2026-01-14 23:59:59', 4, 4, 1, 3, 7, 3);
INSERT INTO BACKLOG_ITEM(id_item, label, description, item_type, state, estimation, creation_date, id_product, id_release, id_sprint) VALUES
 (1, 'Log in', NULL, 0, 3, 5, TIMESTAMP '2025-12-01 00:00:00', 'P1', 1, 1),
 (2, 'Crash on save', NULL, 2, 3, 3, TIMESTAMP '2025-12-01 00:00:00', 'P1', 1, 1),
 (3, 'Upgrade database', NULL, 3, 3, 2, TIMESTAMP '2026-01-20 00:00:00', 'P1', 1, 2),
 (4, 'Export', NULL, 0, 0, 8, TIMESTAMP '2025-12-01 00:00:00', 'P1', 1, NULL),
 (5, 'Search', NULL, 0, 3, 3, TIMESTAMP '2026-05-01 00:00:00', 'P1', 2, 3),
 (6, 'Charts', NULL, 1, 2, 5, TIMESTAMP '2026-05-01 00:00:00', 'P1', 2, 4),
 (7, 'Wrong total', NULL, 2, 2, 2, TIMESTAMP '2026-05-01 00:00:00', 'P1', 2, 4),
 (8, 'Print', NULL, 0, 2, 5, TIMESTAMP '2026-06-20 00:00:00', 'P1', 2, NULL);
INSERT INTO TASK(id_task, label, state, id_owner, id_item) VALUES
 (1, 'Draw the charts', 1, 10, 6), (2, 'Test the charts', 0, NULL, 6), (3, 'Fix the total', 2, 11, 7);
INSERT INTO CLICHE(id_cliche, velocity, story_points_left, defect_points_left, technical_points_left, written_tests, id_product, id_sprint) VALUES
 (1, 7, 10, 4, 2, 8, 'P1', 1), (2, 6, 8, 3, 2, 12, 'P1', 2), (3, 6, 6, 2, 1, 14, 'P1', 3), (4, 5, 5, 2, 0, 16, 'P1', 4);
INSERT INTO BUILD(id_build, build_date, id_product) VALUES
 (1, TIMESTAMP '2026-01-10 12:00:00', 'P1'), (2, TIMESTAMP '2026-01-25 12:00:00', 'P1');
INSERT INTO EXEC_TEST(id_exec_test, name, success, id_build) VALUES
 (1, 'testLogin', TRUE, 1), (2, 'testSave', TRUE, 1), (3, 'testExport', FALSE, 1), (4, 'testLogin', TRUE, 2), (5, 'testSave', TRUE, 2);
