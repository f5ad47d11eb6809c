package co.britetro.komisariati.activity;

/**
 * The photo report form of accidents and parking, whose photo path is saved apart.
 */
public class Raport_Cat_Photo_Accident extends Raport_Cat_Photo {

    @Override
    void savePhotoPath(String path) {
        saveData.set_imgPath1_photo_accident(path);
    }

    @Override
    String photoPath() {
        return saveData.get_imgPath1_photo_accident();
    }
}
